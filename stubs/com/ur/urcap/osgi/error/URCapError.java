// Stand-in for PolyScope's URCapError: a URCap bundle, or a jar file, and why it did not start.
package com.ur.urcap.osgi.error;

import com.ur.urcap.osgi.bundle.BundleFileInfo;

import org.osgi.framework.Bundle;

public class URCapError {

    private final Bundle bundle;
    private final BundleFileInfo bundleFileInfo;
    private final String reason;

    public URCapError(Bundle bundle, BundleFileInfo bundleFileInfo, String reason) {
        this.bundle = bundle;
        this.bundleFileInfo = bundleFileInfo;
        this.reason = reason;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public BundleFileInfo getBundleFileInfo() {
        return bundleFileInfo;
    }

    public String getReason() {
        return reason;
    }
}
