/*
 * Supplies a fixed package list of three screwdriver driver packages: the driver, its capabilities
 * and its screwdriver program capability, all at version 1.9.0.
 */
package com.ur.polyscope.osgi.urcap.extrapackages;

public class ScrewdrivingUrcapApiExportPackages {
    private static final String EXTRA_PACKAGES = "" +
        "com.ur.urcap.api.contribution.driver.screwdriver;version=\"1.9.0\"," +
        "com.ur.urcap.api.contribution.driver.screwdriver.capability;version=\"1.9.0\"," +
        "com.ur.urcap.api.contribution.driver.screwdriver.capability.screwdriverprogram;version=\"1.9.0\"";

    public static String getExtraPackages() {
        return EXTRA_PACKAGES;
    }

}
