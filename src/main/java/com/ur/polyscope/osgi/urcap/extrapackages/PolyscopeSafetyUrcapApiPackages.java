/*
 * Supplies a fixed package list of the safety device domain package and the safety installation
 * Swing and configuration contribution packages, each with a version.
 */
package com.ur.polyscope.osgi.urcap.extrapackages;

public class PolyscopeSafetyUrcapApiPackages {
    private static final String EXTRA_PACKAGES =
        "com.ur.urcap.api.domain.device.safety;version=\"1.14.1\"," +
        "com.ur.urcap.api.contribution.installation.swing.safety;version=\"1.14.0\"," +
        "com.ur.urcap.api.contribution.installation.configuration.safety;version=\"1.14.0\"";

    public static String getExtraPackages() {
        return EXTRA_PACKAGES;
    }

}
