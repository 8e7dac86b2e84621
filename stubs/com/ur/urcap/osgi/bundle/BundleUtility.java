// Stand-in for PolyScope's BundleUtility: what a jar file's manifest and a bundle's location say.
package com.ur.urcap.osgi.bundle;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

public class BundleUtility {

    public static boolean hasManifestFile(File file) {
        return manifest(file) != null;
    }

    public static boolean isThirdPartyURCap(File file) {
        Manifest manifest = manifest(file);
        return manifest != null && "URCap".equals(manifest.getMainAttributes().getValue(Constants.BUNDLE_CATEGORY));
    }

    public static boolean isSameFile(File file, Bundle bundle) {
        String location = bundle.getLocation();
        try {
            return location.startsWith("file:")
                && new File(location.substring(5)).getCanonicalPath().equals(file.getCanonicalPath());
        } catch (IOException e) {
            return false;
        }
    }

    private static Manifest manifest(File file) {
        try (JarFile jar = new JarFile(file)) {
            return jar.getManifest();
        } catch (IOException e) {
            return null;
        }
    }
}
