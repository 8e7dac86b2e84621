/*
 * Supplies a fixed comma-separated OSGi package list, the feature and util API packages with
 * versions, through a static getter.
 */
package com.ur.polyscope.osgi.urcap.extrapackages;

public class GeomFeatureUrcapApiExportPackages {
    private static final String EXTRA_PACKAGES = "" +
        "com.ur.urcap.api.domain.feature;version=\"1.10.0\"," +
        "com.ur.urcap.api.domain.util;version=\"1.8.0\"";

    public static String getExtraPackages() {
        return EXTRA_PACKAGES;
    }

}
