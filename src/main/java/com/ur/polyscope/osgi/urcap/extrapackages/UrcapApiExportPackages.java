/*
 * Returns a fixed two-entry package list: the toolbar contribution package and its Swing
 * subpackage, both at version 1.8.0.
 */
package com.ur.polyscope.osgi.urcap.extrapackages;

public class UrcapApiExportPackages {

    private static final String EXTRA_PACKAGES = "" +
        "com.ur.urcap.api.contribution.toolbar.swing;version=\"1.8.0\"," +
        "com.ur.urcap.api.contribution.toolbar;version=\"1.8.0\"";

    public static String getExtraPackages() {
        return EXTRA_PACKAGES;
    }

}
