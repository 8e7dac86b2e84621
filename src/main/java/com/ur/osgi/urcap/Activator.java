/*
 * Registers two injection binders with the host OSGi context and starts the nested URCap
 * framework, both only while the isolated-OSGi feature toggle is on; stop unregisters the two
 * binders under the same toggle.
 */
package com.ur.osgi.urcap;

import com.ur.injection.ServicesBinder;
import com.ur.polyscope.core.api.featuretoggle.isolatedosgi.IsolatedOSGiFeatureToggle;
import com.ur.polyscope.urcaps.contributions.URCapServicesBinder;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class Activator implements BundleActivator {

    ServiceBinderImpl serviceBinder = new ServiceBinderImpl();
    /**
     * Slot 0 holds the ServicesBinder registration and slot 1 the URCapServicesBinder
     * registration; stop expects start to have filled both slots.
     */
    private final ServiceRegistration[] registrations = new ServiceRegistration[2];

    public void start(BundleContext context) {
        if (IsolatedOSGiFeatureToggle.isEnabled()) {
            registrations[0] = context.registerService(ServicesBinder.class.getName(), serviceBinder, null);
            registrations[1] = context.registerService(URCapServicesBinder.class.getName(), new URCapServiceBinderImpl(), null);
            serviceBinder.startOSGiFramework(context);
        }
    }

    public void stop(BundleContext context) {
        if (IsolatedOSGiFeatureToggle.isEnabled()) {
            registrations[0].unregister();
            registrations[1].unregister();
        }
    }

}
