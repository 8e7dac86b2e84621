/*
 * Collects the installed bundles whose Bundle-Category manifest header equals "URCap". getBundle
 * ignores its class argument and returns the bundle of the injected framework's bundle context.
 * listURCapBundles walks every bundle visible from that bundle's context and keeps the matches in
 * the order getBundles returns them.
 */
package com.ur.osgi.urcap.framework.adapter;

import com.ur.osgi.urcap.URCapOSGiFramework;
import com.ur.polyscope.core.api.osgi.FrameworkAdapter;

import java.util.ArrayList;

import javax.inject.Inject;

import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

public class URCapFrameworkAdapter implements FrameworkAdapter {

    private final URCapOSGiFramework framework;

    @Inject
    public URCapFrameworkAdapter(URCapOSGiFramework framework) {
        this.framework = framework;
    }

    public Bundle getBundle(Class<?> cl) {
        return framework.getBundleContext().getBundle();
    }

    public ArrayList<Bundle> listURCapBundles() {
        ArrayList<Bundle> urcaps = new ArrayList<Bundle>();

        Bundle thisBundle = getBundle(this.getClass());
        for (Bundle bundle : thisBundle.getBundleContext().getBundles()) {

            // The match is exact and case-sensitive, and a bundle without the header yields null
            // here and is skipped.
            if ("URCap".equals(bundle.getHeaders().get(Constants.BUNDLE_CATEGORY))) {
                urcaps.add(bundle);
            }

        }

        return urcaps;

    }
}
