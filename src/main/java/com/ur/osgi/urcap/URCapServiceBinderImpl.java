/*
 * In the injector's load phase, starts the URCap bundles using the start filters, compatibility
 * validator and third-party manager taken from the builder. It then raises the URCap framework's
 * start level again through announceStarted.
 */
package com.ur.osgi.urcap;

import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.polyscope.urcaps.URCapStartFilter;
import com.ur.polyscope.urcaps.contributions.URCapServicesBinder;
import com.ur.polyscope.urcaps.contributions.compatibility.BundleCompatibilityValidator;
import com.ur.urcap.osgi.infrastructure.ThirdPartyBundleManager;

public class URCapServiceBinderImpl implements URCapServicesBinder {

    /**
     * Binds nothing; all the work happens in load.
     */
    @Override
    public void bind(Binder binder) {

    }

    @Override
    public void load(Builder builder) {
        builder.get(URCapOSGiBundleStarter.class).startURCapBundles(builder.getExtensions(URCapStartFilter.class),
            builder.get(BundleCompatibilityValidator.class), builder.get(ThirdPartyBundleManager.class));
        builder.get(URCapOSGiFramework.class).announceStarted();
    }
}
