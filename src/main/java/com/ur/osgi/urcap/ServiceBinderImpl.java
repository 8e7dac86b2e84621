/*
 * Supplies one URCapOSGiFramework instance to dependency injection and maps the framework-adapter
 * and install-infrastructure interfaces to their URCap implementations; startOSGiFramework starts
 * that same instance.
 */
package com.ur.osgi.urcap;

import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.osgi.urcap.framework.adapter.URCapFrameworkAdapter;
import com.ur.osgi.urcap.framework.adapter.URCapFrameworkUtil;
import com.ur.polyscope.core.api.osgi.FrameworkAdapter;
import com.ur.urcap.osgi.infrastructure.URCapInstallInfrastructureUtil;

import org.osgi.framework.BundleContext;

public class ServiceBinderImpl implements ServicesBinder {

    /**
     * One instance per binder, so the framework bound for injection is the one the activator
     * starts.
     */
    private final URCapOSGiFramework framework = new URCapOSGiFramework();

    @Override
    public void bind(Binder binder) {
        binder.bindInstance(URCapOSGiFramework.class, framework);

        // URCap Injection Framework Util Classes
        binder.bindClass(FrameworkAdapter.class, URCapFrameworkAdapter.class);
        binder.bindClass(URCapInstallInfrastructureUtil.class, URCapFrameworkUtil.class);
    }

    @Override
    public void load(Builder builder) {

    }

    public void startOSGiFramework(BundleContext context) {
        framework.start(context);
    }
}
