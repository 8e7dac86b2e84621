/*
 * Supplies a fixed comma-separated OSGi package list of the three driver user-input packages, all
 * at version 1.8.0, through a static getter.
 */
package com.ur.polyscope.osgi.urcap.extrapackages;

public class PolyscopeInstallationUrcapApiPackages {
    private static final String EXTRA_PACKAGES =
        "com.ur.urcap.api.contribution.driver.general.userinput;version=\"1.8.0\"," +
        "com.ur.urcap.api.contribution.driver.general.userinput.enterableinput;version=\"1.8.0\"," +
        "com.ur.urcap.api.contribution.driver.general.userinput.selectableinput;version=\"1.8.0\"";


    public static String getExtraPackages() {
        return EXTRA_PACKAGES;
    }

}
