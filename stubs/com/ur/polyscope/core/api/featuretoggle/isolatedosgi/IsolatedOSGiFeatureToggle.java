// Stand-in for PolyScope's isolated-OSGi feature toggle: on when the system property
// polyscope.isolatedosgi is "true", off otherwise.
package com.ur.polyscope.core.api.featuretoggle.isolatedosgi;

public class IsolatedOSGiFeatureToggle {

    public static boolean isEnabled() {
        return Boolean.getBoolean("polyscope.isolatedosgi");
    }
}
