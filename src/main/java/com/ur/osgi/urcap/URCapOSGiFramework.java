/*
 * Runs a separate Felix OSGi framework for URCaps inside the host framework. start builds the
 * Felix configuration and starts Felix. It then mirrors services registered inside Felix into the
 * host context, installs the jars found under urcap/bundle, and raises the start level. Host API
 * packages reach URCap bundles through the extra system packages list. URCapServiceBinderImpl
 * calls announceStarted again after the URCap bundles have started. felix stays null until start
 * runs, so getBundleContext and announceStarted need start first.
 */
package com.ur.osgi.urcap;

import com.ur.polyscope.osgi.urcap.extrapackages.GeomFeatureUrcapApiExportPackages;
import com.ur.polyscope.osgi.urcap.extrapackages.GripperUrcapApiExportPackages;
import com.ur.polyscope.osgi.urcap.extrapackages.PolyscopeInstallationUrcapApiPackages;
import com.ur.polyscope.osgi.urcap.extrapackages.PolyscopePayloadUrcapApiPackages;
import com.ur.polyscope.osgi.urcap.extrapackages.PolyscopeSafetyUrcapApiPackages;
import com.ur.polyscope.osgi.urcap.extrapackages.PolyscopeTcpUrcapApiPackages;
import com.ur.polyscope.osgi.urcap.extrapackages.PolyscopeUrcapUrcapApiPackages;
import com.ur.polyscope.osgi.urcap.extrapackages.PolyscopeValueObjectsUrcapApiPackages;
import com.ur.polyscope.osgi.urcap.extrapackages.ScrewdrivingUrcapApiExportPackages;
import com.ur.polyscope.osgi.urcap.extrapackages.UrcapApiExportPackages;
import com.ur.polyscope.osgi.urcap.extrapackages.UrcapApiExportRobotmovementPackages;
import com.ur.util.logging.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.startlevel.FrameworkStartLevel;

/**
 * The singleton type of Felix
 */
@Singleton
public class URCapOSGiFramework {
    private static final String EXTRA_PACKAGES_URCAP = PolyscopeUrcapUrcapApiPackages.getExtraPackages();
    private static final String EXTRA_PACKAGES_ROBOTMOVEMENT = UrcapApiExportRobotmovementPackages.getExtraPackages();
    private static final String EXTRA_PACKAGES_TCP = PolyscopeTcpUrcapApiPackages.getExtraPackages();
    private static final String EXTRA_PACKAGES_PAYLOAD = PolyscopePayloadUrcapApiPackages.getExtraPackages();
    private static final String EXTRA_PACKAGES_VALUE_OBJECTS = PolyscopeValueObjectsUrcapApiPackages.getExtraPackages();
    private static final String EXTRA_PACKAGES_GEOM_FEATURE = GeomFeatureUrcapApiExportPackages.getExtraPackages();
    private static final String EXTRA_PACKAGES_TOOLBAR = UrcapApiExportPackages.getExtraPackages();
    private static final String EXTRA_PACKAGES_GRIPPER = GripperUrcapApiExportPackages.getExtraPackages();
    private static final String EXTRA_PACKAGES_SCREWDRIVING = ScrewdrivingUrcapApiExportPackages.getExtraPackages();
    private static final String EXTRA_PACKAGES_INSTALLATION = PolyscopeInstallationUrcapApiPackages.getExtraPackages();
    private static final String EXTRA_PACKAGES_SAFETY = PolyscopeSafetyUrcapApiPackages.getExtraPackages();
    /**
     * Comma-joined package lists from the API package classes, each read once when this class is
     * initialized.
     */
    private static final String EXTRA_PACKAGES_URCAPS = EXTRA_PACKAGES_URCAP + "," + EXTRA_PACKAGES_SCREWDRIVING + "," + EXTRA_PACKAGES_INSTALLATION + "," + EXTRA_PACKAGES_GRIPPER + "," + EXTRA_PACKAGES_TOOLBAR + "," + EXTRA_PACKAGES_GEOM_FEATURE + "," + EXTRA_PACKAGES_TCP + "," + EXTRA_PACKAGES_PAYLOAD + "," + EXTRA_PACKAGES_VALUE_OBJECTS + "," + EXTRA_PACKAGES_ROBOTMOVEMENT + "," + EXTRA_PACKAGES_SAFETY;

    /**
     * Platform packages exported by the system bundle alongside the URCap API lists.
     */
    private static final String EXTRA_PACKAGES_SYSTEM = "sun.reflect" + "," + "sun.misc" + "," + "com.sun.jna"
        + "," + "com.sun.jna.win32" + "," + "com.sun.jna.platform.win32";

    /**
     * All packages listed here will be passed through to the URCap layer without verification of their existence.
     * Use with EXTREME caution.
     **/
    private static final String DANGEROUSLY_PASSTHROUGH_PACKAGES = "javax.annotation" + "," +
        "javax.xml.bind" + "," +
        "org.apache.commons.httpclient" + "," +
        "org.apache.commons.httpclient.auth" + "," +
        "org.apache.commons.httpclient.methods" + "," +
        "org.apache.commons.httpclient.params" + "," +
        "org.apache.commons.io;version=\"1.9.0\"" + "," +
        "org.apache.ws.commons.serialize" + "," +
        "org.apache.ws.commons.util";

    private Felix felix;
    /**
     * A relative path, so it resolves against the process working directory.
     */
    private File bundleDir = new File("urcap/bundle");

    public URCapOSGiFramework() {
        // The directory is created at construction so that installBundles can list it during
        // start.
        ensureBundleDirExists();
    }

    public void start(BundleContext hostContext) {
        Map<String, Object> config = new HashMap<>();
        // With storage.clean set to onFirstInit below, this cache is cleared the first time the
        // framework is initialized, so bundles cached by an earlier run are not reused.
        config.put("org.osgi.framework.storage", "urcap/felix-cache");
        // The system bundle exports the platform, passthrough and URCap API packages, so URCap
        // bundles can import them from the host class path.
        config.put("org.osgi.framework.system.packages.extra", EXTRA_PACKAGES_SYSTEM + "," + DANGEROUSLY_PASSTHROUGH_PACKAGES + "," + EXTRA_PACKAGES_URCAPS);
        config.put("org.osgi.framework.storage.clean", "onFirstInit");
        config.put("felix.log.level", "4");
        // Classes in these packages are loaded through the parent class loader by every bundle,
        // without any import.
        config.put("org.osgi.framework.bootdelegation", "sun.*,com.sun.*,org.w3c.dom.*");
        // Starting at level 1 holds back bundles assigned higher levels until announceStarted
        // raises the level to 8.
        config.put("org.osgi.framework.startlevel.beginning", "1");
        felix = new Felix(config);

        try {
            felix.start();
            Log.info("URCap OSGi container starting");
        } catch (BundleException e) {
            // A failed start is rethrown unchecked, so no listener is added and no bundle is
            // installed.
            throw new URCapOSGiStartException("Failed to start OSGi Container for URCap", e);
        }
        // The listener is added before bundles are installed and the start level is raised, so
        // services registered while those bundles start are mirrored.
        passthroughServiceRegistration(hostContext);
        installBundles(bundleDir);
        announceStarted();
    }

    public void announceStarted() {
        // In OSGi, setStartLevel is asynchronous, so this log line can appear before bundles up to
        // level 8 have started.
        felix.adapt(FrameworkStartLevel.class).setStartLevel(8);
        Log.info("URCap OSGi container fully started");
    }

    private void passthroughServiceRegistration(BundleContext hostContext) {
        // Handles only REGISTERED events and re-registers each service in the host context under
        // its first object class, using the service object obtained from the URCap framework's
        // context.
        felix.getBundleContext().addServiceListener(serviceEvent -> {
            if (serviceEvent.getType() == ServiceEvent.REGISTERED) {
                ServiceDereferencer dereference = new ServiceDereferencer(serviceEvent.getServiceReference());
                String clazz = dereference.getObjectClasses()[0];
                Object object = felix.getBundleContext().getService(dereference.getServiceReference());
                hostContext.registerService(clazz, object, null);
            }
        });
    }

    private void installBundles(File bundleDir) {
        // Walks the tree recursively, installing .jar entries by file URL and descending into
        // directories; the first failed install aborts start. Bundles are only installed here, not
        // started.
        for (String path : bundleDir.list()) {
            if (path.endsWith(".jar")) {
                try {
                    felix.getBundleContext().installBundle("file:" + bundleDir.getAbsolutePath() + "/" + path);
                } catch (BundleException e) {
                    throw new URCapOSGiStartException(e);
                }
            } else {
                File newBundleDir = new File(bundleDir.getAbsolutePath(), path);
                if (newBundleDir.isDirectory()) {
                    installBundles(newBundleDir);
                }
            }
        }
    }

    private void ensureBundleDirExists() {
        if (!bundleDir.exists()) {
            bundleDir.mkdirs();
        }
    }

    /**
     * Valid only after start has created felix.
     */
    public BundleContext getBundleContext() {
        return felix.getBundleContext();
    }

    public File getBundleDirectory() {
        return bundleDir;
    }

    /**
     * An unchecked wrapper that lets a BundleException leave start without a throws clause.
     */
    private static class URCapOSGiStartException extends RuntimeException {

        public URCapOSGiStartException(BundleException e) {
            super(e);
        }

        public URCapOSGiStartException(String message, BundleException e) {
            super(message, e);
        }
    }
}
