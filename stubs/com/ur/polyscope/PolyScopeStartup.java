// Stand-in for PolyScope's start-up (PolyScope itself is not rebuilt): starts a host Apache Felix with the
// isolated-OSGi toggle on, installs and starts this bundle's jar (the first argument), binds and loads the
// ServicesBinder and URCapServicesBinder services in one injector, prints the URCap bundles, then stops.
package com.ur.polyscope;

import com.ur.injection.Injector;
import com.ur.injection.ServicesBinder;
import com.ur.polyscope.core.api.osgi.FrameworkAdapter;
import com.ur.polyscope.urcaps.contributions.URCapServicesBinder;
import com.ur.util.logging.Log;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceReference;

public class PolyScopeStartup {

    /** What PolyScope's own bundles would export to this bundle: the stand-ins and the libraries. */
    private static final String HOST_PACKAGES = "com.ur.injection,"
        + "com.ur.polyscope.core.api.featuretoggle.isolatedosgi,com.ur.polyscope.core.api.osgi,"
        + "com.ur.polyscope.urcaps,com.ur.polyscope.urcaps.contributions,"
        + "com.ur.polyscope.urcaps.contributions.compatibility,"
        + "com.ur.urcap.osgi,com.ur.urcap.osgi.bundle,com.ur.urcap.osgi.error,"
        + "com.ur.urcap.osgi.infrastructure,com.ur.urcap.osgi.infrastructure.helper,"
        + "com.ur.util.logging,com.ur.util.persist,javax.inject,org.apache.felix.framework,"
        + "org.apache.commons.io;version=1.4.9999,org.apache.commons.io.filefilter;version=1.4.9999";

    public static void main(String[] args) throws Exception {
        System.setProperty("polyscope.isolatedosgi", "true");
        Map<String, Object> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, "target/host-felix-cache");
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, HOST_PACKAGES);
        Felix host = new Felix(config);
        host.start();
        BundleContext context = host.getBundleContext();
        context.addServiceListener(event -> {
            if (event.getType() != ServiceEvent.MODIFIED) {
                ServiceReference<?> reference = event.getServiceReference();
                Log.info("Host service " + (event.getType() == ServiceEvent.REGISTERED ? "registered: " : "unregistered: ")
                    + Arrays.toString((String[]) reference.getProperty(Constants.OBJECTCLASS))
                    + " by " + reference.getBundle().getSymbolicName());
            }
        });
        context.installBundle(new File(args[0]).toURI().toString()).start();

        Injector injector = new Injector();
        ServicesBinder servicesBinder = context.getService(context.getServiceReference(ServicesBinder.class));
        URCapServicesBinder urcapServicesBinder = context.getService(context.getServiceReference(URCapServicesBinder.class));
        servicesBinder.bind(injector);
        urcapServicesBinder.bind(injector);
        servicesBinder.load(injector);
        urcapServicesBinder.load(injector);

        for (Bundle bundle : injector.get(FrameworkAdapter.class).listURCapBundles()) {
            Log.info("URCap bundle: " + bundle.getSymbolicName() + " " + (bundle.getState() == Bundle.ACTIVE ? "ACTIVE"
                : bundle.getState() == Bundle.RESOLVED ? "RESOLVED" : "INSTALLED"));
        }
        host.stop();
        host.waitForStop(0);
        System.exit(0);
    }
}
