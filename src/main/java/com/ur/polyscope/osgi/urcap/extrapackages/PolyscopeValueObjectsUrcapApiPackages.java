/*
 * Supplies a fixed package list of the validation and value domain packages, including the blend,
 * joint-position and simple value packages; the base value package here is at 1.9.0.
 */
package com.ur.polyscope.osgi.urcap.extrapackages;

public class PolyscopeValueObjectsUrcapApiPackages {
    private static final String EXTRA_PACKAGES =
        "com.ur.urcap.api.domain.validation;version=\"1.8.0\"," +
        "com.ur.urcap.api.domain.value;version=\"1.9.0\"," +
        "com.ur.urcap.api.domain.value.blend;version=\"1.8.0\"," +
        "com.ur.urcap.api.domain.value.jointposition;version=\"1.8.0\"," +
        "com.ur.urcap.api.domain.value.simple;version=\"1.10.0\"";


    public static String getExtraPackages() {
        return EXTRA_PACKAGES;
    }

}
