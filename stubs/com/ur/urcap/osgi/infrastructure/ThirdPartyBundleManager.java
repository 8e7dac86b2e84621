// Stand-in for PolyScope's ThirdPartyBundleManager: keeps what the URCap start gives it and logs a line for
// each URCap: started, not compatible (with its reason), or not started.
package com.ur.urcap.osgi.infrastructure;

import com.ur.urcap.osgi.bundle.BundleFileInfo;
import com.ur.urcap.osgi.error.URCapError;
import com.ur.util.logging.Log;

import java.util.Collection;
import java.util.Map;

import org.osgi.framework.Bundle;

public class ThirdPartyBundleManager {

    protected Collection<Bundle> thirdPartyBundles;
    protected Collection<Bundle> bundlesToStart;
    protected Map<Bundle, URCapError> notCompatibleBundles;
    protected Map<BundleFileInfo, URCapError> notStartedBundles;

    public void setBundles(Collection<Bundle> thirdPartyBundles, Collection<Bundle> bundlesToStart,
                           Map<Bundle, URCapError> notCompatibleBundles, Map<BundleFileInfo, URCapError> notStartedBundles) {
        this.thirdPartyBundles = thirdPartyBundles;
        this.bundlesToStart = bundlesToStart;
        this.notCompatibleBundles = notCompatibleBundles;
        this.notStartedBundles = notStartedBundles;
        for (Bundle bundle : bundlesToStart) {
            if (bundle.getState() == Bundle.ACTIVE) {
                Log.info("URCap started: " + bundle.getSymbolicName());
            }
        }
        for (Map.Entry<Bundle, URCapError> entry : notCompatibleBundles.entrySet()) {
            Log.info("URCap not compatible: " + entry.getKey().getSymbolicName() + ": " + entry.getValue().getReason());
        }
        for (Map.Entry<BundleFileInfo, URCapError> entry : notStartedBundles.entrySet()) {
            Log.info("URCap not started: " + entry.getKey().getFile() + ": " + entry.getValue().getReason());
        }
    }
}
