/*
 * Returns a one-entry package list: the payload domain package at version 1.13.0.
 */
package com.ur.polyscope.osgi.urcap.extrapackages;

public class PolyscopePayloadUrcapApiPackages {
    private static final String EXTRA_PACKAGES = 
        "com.ur.urcap.api.domain.payload;version=\"1.13.0\"";

    public static String getExtraPackages() {
        return EXTRA_PACKAGES;
    }

}
