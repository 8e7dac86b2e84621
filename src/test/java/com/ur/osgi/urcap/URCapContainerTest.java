/*
 * Starts a real Apache Felix host for each test, and drives Activator and the services it
 * registers in the host the way PolyScope's start-up does. The host is started with the
 * polyscope.isolatedosgi property set, and the urcap, urcaps and linked folders are removed first.
 * startContainer calls Activator.start, binds the host's ServicesBinder into a fresh Injector and
 * takes URCapOSGiFramework from it. Each test then uses that framework's context to check which
 * bundles, exports and services the container has. Jars are written with a bare manifest under the
 * working directory before the container starts, because the start installs what it finds there.
 */
package com.ur.osgi.urcap;

import com.ur.injection.Injector;
import com.ur.injection.ServicesBinder;
import com.ur.osgi.urcap.framework.adapter.URCapFrameworkUtil;
import com.ur.polyscope.core.api.osgi.FrameworkAdapter;
import com.ur.polyscope.urcaps.contributions.URCapServicesBinder;
import com.ur.urcap.osgi.bundle.BundleFileInfo;
import com.ur.urcap.osgi.error.URCapError;
import com.ur.urcap.osgi.infrastructure.ThirdPartyBundleManager;
import com.ur.urcap.osgi.infrastructure.URCapInstallInfrastructureUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.commons.io.FileUtils;
import org.apache.felix.framework.Felix;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Runs the bundle's classes the way PolyScope's start-up joins them, with a real host Felix (working directory target/). */
public class URCapContainerTest {

    /**
     * The host framework stands in for PolyScope's own framework; a new one is started in
     * startHost and stopped in stopHost for every test.
     */
    private Felix host;
    private BundleContext hostContext;
    private Activator activator;
    private Injector injector;
    /**
     * Stays null until startContainer runs; stopContainer uses null to tell that there is nothing
     * to stop.
     */
    private URCapOSGiFramework framework;

    @Before
    public void startHost() throws Exception {
        // Jars written by an earlier test would otherwise be installed by this test's container
        // start and change the bundle lists it asserts on.
        for (String folder : new String[] {"urcap", "urcaps", "linked"}) {
            FileUtils.deleteDirectory(new File(folder));
        }
        // Must be set before Activator.start; toggleOffRegistersNothing shows that with it
        // cleared, start registers no services.
        System.setProperty("polyscope.isolatedosgi", "true");
        Map<String, Object> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, "host-felix-cache");
        // The cache is cleaned on first init, so bundles installed by an earlier run are not
        // reloaded into the host.
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        host = new Felix(config);
        host.start();
        hostContext = host.getBundleContext();
    }

    @After
    public void stopHost() throws Exception {
        stopContainer();
        host.stop();
        // A timeout of 0 waits with no limit, so the host has fully stopped before the property is
        // cleared and the next test starts a new host on the same cache folder.
        host.waitForStop(0);
        System.clearProperty("polyscope.isolatedosgi");
    }

    /** Activator.start, then the ServicesBinder service bound into a fresh injector, as the start does. */
    private void startContainer() {
        activator = new Activator();
        activator.start(hostContext);
        injector = new Injector();
        service(ServicesBinder.class).bind(injector);
        // Taken after bind, so it is the instance the binder bound, or one built from the class it
        // bound.
        framework = injector.get(URCapOSGiFramework.class);
    }

    private void stopContainer() throws Exception {
        // Does nothing when no container was started (toggleOffRegistersNothing) or when the test
        // already stopped it; resetting the field lets stopHost call this again after a test's own
        // call.
        if (framework != null) {
            framework.getBundleContext().getBundle().stop();
            framework = null;
        }
    }

    private <T> T service(Class<T> type) {
        // Expects the service to be registered; the reference is passed to getService without a
        // check.
        return hostContext.getService(hostContext.getServiceReference(type));
    }

    /**
     * Builds a jar with no entries and only a manifest. Each header is split on ": " and only the
     * first two pieces are kept, so "Bundle-SymbolicName: nested" sets Bundle-SymbolicName to
     * nested. Missing parent folders are created relative to the working directory.
     */
    private static File jar(String path, String... headers) throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        manifest.getMainAttributes().putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
        for (String header : headers) {
            String[] nameAndValue = header.split(": ");
            manifest.getMainAttributes().putValue(nameAndValue[0], nameAndValue[1]);
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        new JarOutputStream(new FileOutputStream(file), manifest).close();
        return file;
    }

    /**
     * Keeps the iteration order, so the list comparison in the load test checks order as well as
     * content.
     */
    private List<String> names(Iterable<Bundle> bundles) {
        List<String> names = new ArrayList<>();
        for (Bundle bundle : bundles) {
            names.add(bundle.getSymbolicName());
        }
        return names;
    }

    @Test
    public void containerStartRegistersBindersInstallsNestedJarsAndStopUnregisters() throws Exception {
        // The jar sits one folder below urcap/bundle; the container start is expected to find and
        // install it there.
        jar("urcap/bundle/sub/nested.jar", "Bundle-SymbolicName: nested");
        startContainer();

        assertNotNull(hostContext.getServiceReference(URCapServicesBinder.class));
        assertTrue(names(Arrays.asList(framework.getBundleContext().getBundles())).contains("nested"));
        String exports = framework.getBundleContext().getBundle().getHeaders().get(Constants.EXPORT_PACKAGE);
        // The trailing ";" stops a longer name from matching: an export of only
        // com.ur.urcap.api.contribution.program would not pass this check.
        assertTrue(exports.contains("com.ur.urcap.api.contribution;"));
        assertTrue(exports.contains("com.ur.urcap.api.domain.device.safety;"));

        activator.stop(hostContext);
        // After Activator.stop, neither service the start registered is left in the host.
        assertNull(hostContext.getServiceReference(ServicesBinder.class));
        assertNull(hostContext.getServiceReference(URCapServicesBinder.class));
    }

    @Test
    public void toggleOffRegistersNothing() {
        // Undoes the property that startHost set, so this start runs with the toggle off.
        System.clearProperty("polyscope.isolatedosgi");
        new Activator().start(hostContext);

        assertNull(hostContext.getServiceReference(ServicesBinder.class));
        assertNull(hostContext.getServiceReference(URCapServicesBinder.class));
    }

    @Test
    public void serviceRegisteredInContainerIsPassedToHost() {
        startContainer();
        Runnable urcapService = () -> { };
        framework.getBundleContext().registerService(Runnable.class, urcapService, null);

        // assertSame shows that the host hands out the very object registered inside the
        // container.
        assertSame(urcapService, service(Runnable.class));
    }

    @Test
    public void loadStartsURCapsAndRecordsThoseThatCannotStart() throws Exception {
        // good imports a package the container exports, so it resolves. broken imports a package
        // nothing exports, so it fails to resolve. plain has no URCap category. stray sits in
        // urcaps instead of urcap/bundle.
        jar("urcap/bundle/good.jar", "Bundle-SymbolicName: good", "Bundle-Category: URCap",
            "Import-Package: com.ur.urcap.api.contribution");
        jar("urcap/bundle/broken.jar", "Bundle-SymbolicName: broken", "Bundle-Category: URCap",
            "Import-Package: com.nowhere.exported");
        jar("urcap/bundle/plain.jar", "Bundle-SymbolicName: plain");
        jar("urcaps/stray.jar", "Bundle-SymbolicName: stray");
        RecordingBundleManager manager = new RecordingBundleManager();
        startContainer();
        // Bound before load, so the results of the URCap start are given to this recording
        // manager.
        injector.bindInstance(ThirdPartyBundleManager.class, manager);
        URCapServicesBinder urcapServicesBinder = service(URCapServicesBinder.class);
        urcapServicesBinder.bind(injector);
        // Same order as the start-up: the ServicesBinder is loaded before the URCapServicesBinder.
        service(ServicesBinder.class).load(injector);
        urcapServicesBinder.load(injector);

        assertTrue(injector.get(URCapInstallInfrastructureUtil.class) instanceof URCapFrameworkUtil);
        List<Bundle> urcaps = injector.get(FrameworkAdapter.class).listURCapBundles();
        // plain is left out by its missing category; stray is not listed here because it is
        // reported as a file that was not started.
        assertEquals(Arrays.asList("good", "broken"), names(urcaps));
        assertEquals(Bundle.ACTIVE, urcaps.get(0).getState());
        assertEquals(Arrays.asList("broken"), names(manager.notCompatible().keySet()));
        BundleFileInfo notStarted = manager.notStarted().keySet().iterator().next();
        assertEquals("stray.jar", notStarted.getFile().getName());
    }

    @Test
    public void frameworkUtilPlacesURCapFilesAndLinksAFolderIntoTheNextStart() throws Exception {
        startContainer();
        URCapInstallInfrastructureUtil util = injector.get(URCapInstallInfrastructureUtil.class);
        File linked = jar("linked/linked.jar", "Bundle-SymbolicName: linked");

        // A null destination writes nothing, and the test checks that not even the urcaps folder
        // is created.
        util.copyFile(linked, null);
        assertFalse(new File("urcaps").exists());
        File copy = new File("urcaps/copy.jar");
        util.copyFile(linked, copy);
        assertTrue(copy.isFile());
        // deleteFile takes the path as a "file:" location string, not as a File.
        util.deleteFile("file:" + copy.getAbsolutePath());
        assertFalse(copy.exists());

        util.createURCapSymlink(linked.getParentFile());
        assertTrue(util.hasSymLink());
        // The link is expected at urcap/bundle, the folder that the container's start installs
        // jars from.
        assertEquals(new File("urcap/bundle"), util.getSymLinkFolder());
        // Stops everything and starts it again, so the linked jar is picked up by a fresh
        // container start.
        activator.stop(hostContext);
        stopContainer();
        startContainer();
        assertTrue(names(Arrays.asList(framework.getBundleContext().getBundles())).contains("linked"));
    }

    /** Reads what ThirdPartyBundleManager keeps. */
    private static class RecordingBundleManager extends ThirdPartyBundleManager {
        /**
         * These return the maps that setBundles stored; they stay null until the URCap load has
         * called setBundles.
         */
        Map<Bundle, URCapError> notCompatible() {
            return notCompatibleBundles;
        }

        Map<BundleFileInfo, URCapError> notStarted() {
            return notStartedBundles;
        }
    }
}
