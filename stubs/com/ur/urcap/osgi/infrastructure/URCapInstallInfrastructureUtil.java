// Stand-in for PolyScope's URCapInstallInfrastructureUtil: how PolyScope places URCap files.
package com.ur.urcap.osgi.infrastructure;

import java.io.File;
import java.io.IOException;

public interface URCapInstallInfrastructureUtil {

    void deleteFile(String file);

    void copyFile(File urCapFile, File destFile) throws IOException;

    void createURCapSymlink(File urcapFolder);

    boolean hasSymLink();

    File getSymLinkFolder();
}
