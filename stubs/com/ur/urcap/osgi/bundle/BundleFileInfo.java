// Stand-in for PolyScope's BundleFileInfo: a URCap jar file.
package com.ur.urcap.osgi.bundle;

import java.io.File;

public class BundleFileInfo {

    private final File file;

    public BundleFileInfo(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
