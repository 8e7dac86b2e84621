// Stand-in for PolyScope's URCapHelper: finds the URCap bundles (Bundle-Category URCap) of a framework.
package com.ur.urcap.osgi.infrastructure.helper;

import com.ur.polyscope.urcaps.URCapStartFilter;
import com.ur.polyscope.urcaps.contributions.compatibility.BundleCompatibilityValidator;
import com.ur.urcap.osgi.URCapProblemHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

public class URCapHelper {

    private final Collection<Bundle> filteredBundlesNotStarting = new ArrayList<>();

    public URCapHelper(URCapProblemHandler problemHandler) {
    }

    public List<Bundle> getBundlesToStart(BundleContext context, URCapStartFilter[] filters,
                                          BundleCompatibilityValidator validator) {
        List<Bundle> bundles = new ArrayList<>();
        for (Bundle bundle : getThirdPartyBundles(context)) {
            if (bundle.getState() != Bundle.ACTIVE) {
                bundles.add(bundle);
            }
        }
        return bundles;
    }

    public Collection<Bundle> getFilteredBundlesNotStarting() {
        return filteredBundlesNotStarting;
    }

    public HashSet<String> getURCapPaths(List<Bundle> bundles) throws IOException {
        HashSet<String> paths = new HashSet<>();
        for (Bundle bundle : bundles) {
            if (bundle.getLocation().startsWith("file:")) {
                paths.add(new File(bundle.getLocation().substring(5)).getCanonicalPath());
            }
        }
        return paths;
    }

    public ArrayList<Bundle> getThirdPartyBundles(BundleContext context) {
        ArrayList<Bundle> bundles = new ArrayList<>();
        for (Bundle bundle : context.getBundles()) {
            if ("URCap".equals(bundle.getHeaders().get(Constants.BUNDLE_CATEGORY))) {
                bundles.add(bundle);
            }
        }
        return bundles;
    }
}
