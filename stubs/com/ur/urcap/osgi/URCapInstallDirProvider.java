// Stand-in for PolyScope's URCapInstallDirProvider: the folder URCaps are installed into.
package com.ur.urcap.osgi;

import com.ur.urcap.osgi.infrastructure.URCapsServiceImpl;

import java.io.File;

public class URCapInstallDirProvider {

    public File getInstallDir() {
        return new File(URCapsServiceImpl.THIRD_PARTY_BUNDLE_INSTALL_DIR);
    }
}
