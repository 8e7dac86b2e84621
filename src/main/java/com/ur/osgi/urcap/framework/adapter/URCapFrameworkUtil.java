/*
 * Does the file-system work of URCap installation for the injected framework. It deletes a file
 * named by a plain path or a file URL, and copies a URCap file after making sure the third-party
 * install directory exists. It also links a URCap folder into the framework's bundle directory by
 * running ln -s as an external process. Each interface method routes its side effect through a
 * separate public method.
 */
package com.ur.osgi.urcap.framework.adapter;

import com.ur.osgi.urcap.URCapOSGiFramework;
import com.ur.urcap.osgi.infrastructure.URCapInstallInfrastructureUtil;
import com.ur.urcap.osgi.infrastructure.URCapsServiceImpl;
import com.ur.util.logging.Log;
import com.ur.util.persist.FileUtils;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

public class URCapFrameworkUtil implements URCapInstallInfrastructureUtil {

    private final URCapOSGiFramework framework;

    @Inject
    public URCapFrameworkUtil(URCapOSGiFramework framework) {
        this.framework = framework;
    }

    @Override
    public void deleteFile(String file) {
        // Everything up to and including the first "file:" is dropped, e.g. "file:/opt/a.jar"
        // becomes "/opt/a.jar"; 5 is that prefix's length, and a string without it is used
        // unchanged.
        int index = file.indexOf("file:");
        if (index > -1) {
            file = file.substring(index + 5);
        }
        delete(new File(file));
    }

    public void delete(File file) {
        file.delete();
    }

    @Override
    public void copyFile(File urCapFile, File destFile) throws IOException {
        if (destFile == null) {
            return;
        }
        File dir = new File(URCapsServiceImpl.THIRD_PARTY_BUNDLE_INSTALL_DIR);
        if (!dir.exists()) {
            // mkdir creates only the last path element, so the install directory's parent must
            // already exist.
            makeDir(dir);
        }
        copy(urCapFile, destFile);
    }

    public void makeDir(File dir) {
        dir.mkdir();
    }

    public void copy(File srcFile, File destFile) throws IOException {
        FileUtils.copy(srcFile, destFile);
    }

    @Override
    public void createURCapSymlink(File urcapFolder) {
        try {
            File urcapSymLinkFolder = getSymLinkFolder();
            // The link folder is looked up before the null checks, and either value being null
            // skips the link without logging.
            if(urcapFolder == null || urcapSymLinkFolder == null){
                return;
            }
            Process symLinkProcess = createSymLinkProcess(urcapFolder, urcapSymLinkFolder);
            runProcess(symLinkProcess);
        } catch (Exception e) {
            Log.warning("Failed to create symLink to: " + urcapFolder.getAbsolutePath(), e);
        }
    }

    private void runProcess(Process process) throws InterruptedException {
        process.waitFor();
        process.destroy();
    }

    public Process createSymLinkProcess(File urcapFolder, File urcapSymLinkFolder) throws IOException {
        // Passing an argument array runs ln without a shell, so paths containing spaces stay
        // single arguments. The target comes first and the link location second, and if the second
        // path is an existing directory, ln puts a link named after the target inside it.
        return Runtime.getRuntime().exec(
                new String[] { "ln", "-s", urcapFolder.getAbsolutePath(), urcapSymLinkFolder.getAbsolutePath() });
    }

    @Override
    public boolean hasSymLink() {
        return true;
    }

    @Override
    public File getSymLinkFolder() {
        return getBundleDirectory();
    }

    private File getBundleDirectory() {
        return framework.getBundleDirectory();
    }

    @SuppressWarnings("unused")
    private boolean isSymlink(File file) throws IOException {
        if (file == null)
            throw new IllegalArgumentException("File must not be null");
        File canon;
        if (file.getParent() == null) {
            canon = file;
        } else {
            // Only the parent is canonicalised before the name is re-appended, so the canonical
            // and absolute forms differ only when the last element itself resolves elsewhere; a
            // path with no parent is compared as given.
            File canonDir = file.getParentFile().getCanonicalFile();
            canon = new File(canonDir, file.getName());
        }
        return !canon.getCanonicalFile().equals(canon.getAbsoluteFile());
    }
}
