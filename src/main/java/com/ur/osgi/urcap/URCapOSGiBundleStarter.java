/*
 * Starts the URCap bundles that URCapHelper selects and records those that fail or are reported
 * incompatible. It also marks jar files in the install directory that match no known bundle as
 * invalid. The constructor registers this object as a logger with the failure and invalid
 * handlers, so their errors arrive in logError and fill the two maps. startURCapBundles starts
 * each selected bundle, scans the install directory, and hands the results to the third-party
 * bundle manager.
 */
package com.ur.osgi.urcap;

import com.ur.polyscope.core.api.osgi.FrameworkAdapter;
import com.ur.polyscope.urcaps.URCapStartFilter;
import com.ur.polyscope.urcaps.contributions.compatibility.BundleCompatibilityValidator;
import com.ur.urcap.osgi.URCapErrorLogger;
import com.ur.urcap.osgi.URCapFailureHandler;
import com.ur.urcap.osgi.URCapInstallDirProvider;
import com.ur.urcap.osgi.URCapInvalidHandler;
import com.ur.urcap.osgi.URCapProblemHandler;
import com.ur.urcap.osgi.bundle.BundleFileInfo;
import com.ur.urcap.osgi.bundle.BundleUtility;
import com.ur.urcap.osgi.error.URCapError;
import com.ur.urcap.osgi.infrastructure.ThirdPartyBundleManager;
import com.ur.urcap.osgi.infrastructure.helper.URCapHelper;
import com.ur.util.logging.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

@Singleton
public class URCapOSGiBundleStarter implements URCapErrorLogger {

    @Inject
    public URCapOSGiBundleStarter(FrameworkAdapter frameworkAdapter) {
        // The context is that of the bundle which loaded this class, found through the injected
        // adapter.
        this.context = frameworkAdapter.getBundle(this.getClass()).getBundleContext();
        problemHandler = new URCapProblemHandler(new URCapFailureHandler(context), new URCapInvalidHandler(context), new URCapInstallDirProvider());
        urCapHelper = new URCapHelper(problemHandler);
        // Once registered, errors logged by either handler, including those raised during
        // startURCapBundles, are collected by logError.
        URCapFailureHandler.addLogger(this);
        URCapInvalidHandler.addLogger(this);
    }

    private final BundleContext context;
    private final URCapProblemHandler problemHandler;
    private final URCapHelper urCapHelper;
    /**
     * Filled by logError and keeps insertion order; a later error for the same bundle replaces the
     * earlier one.
     */
    private final Map<Bundle, URCapError> notCompatibleBundles = new LinkedHashMap<>();
    private final Map<BundleFileInfo, URCapError> notStartedBundles = new LinkedHashMap<>();

    protected void startURCapBundles(Set<URCapStartFilter> urCapStartFilters,
                                     BundleCompatibilityValidator bundleCompatibilityValidator,
                                     ThirdPartyBundleManager thirdPartyBundleManager) {

        List<Bundle> bundlesToStart = urCapHelper.getBundlesToStart(context, urCapStartFilters.toArray(new URCapStartFilter[0]),
            bundleCompatibilityValidator);

        for (Bundle bundle : bundlesToStart) {
            try {
                Log.info("Starting URCAP Bundle: " + bundle.getSymbolicName());
                // START_TRANSIENT starts the bundle without persistently marking it for autostart,
                // so its started state is not restored when the framework restarts.
                bundle.start(Bundle.START_TRANSIENT);
            } catch (BundleException e) {
                // A failure that the handler classifies adds the bundle to the helper's
                // not-starting set, which later counts as known; an UNKNOWN failure is only
                // logged, and the bundle still counts as known because it is in bundlesToStart.
                URCapFailureHandler.FailureType failureType = problemHandler.getFailureHandler().logFailure(bundle, e);
                if (failureType == URCapFailureHandler.FailureType.UNKNOWN) {
                    Log.error("Error starting bundle.", e);
                } else {
                    urCapHelper.getFilteredBundlesNotStarting().add(bundle);
                }
            }
        }

        try {
            // Known bundles are those attempted, those filtered as not starting and those reported
            // incompatible; jars matching none of these may be logged as invalid.
            ArrayList<Bundle> knownBundles = new ArrayList<>(bundlesToStart);
            knownBundles.addAll(urCapHelper.getFilteredBundlesNotStarting());
            knownBundles.addAll(notCompatibleBundles.keySet());
            processUnknownJars(urCapHelper.getURCapPaths(knownBundles), knownBundles, problemHandler.getInstallDirProvider().getInstallDir());
        } catch (Exception e) {
            Log.error("Error processing URCaps", e);
        }

        ArrayList<Bundle> allThirdPartyBundles = urCapHelper.getThirdPartyBundles(context);
        // The maps passed are this object's own fields, not copies made here.
        thirdPartyBundleManager.setBundles(allThirdPartyBundles, bundlesToStart, notCompatibleBundles, notStartedBundles);
    }

    /**
     * Lists .jar files, case-insensitively, and descends only into subdirectories named zip; a
     * null or non-directory dir is skipped.
     */
    private void processUnknownJars(HashSet<String> knownURCaps, List<Bundle> bundles, File dir) throws IOException {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        Collection<File> files = FileUtils.listFiles(dir, new IOFileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().toLowerCase().endsWith(".jar");
            }

            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".jar");
            }
        }, new IOFileFilter() {
            @Override
            public boolean accept(File file) {
                return "zip".equalsIgnoreCase(file.getName());
            }

            @Override
            public boolean accept(File dir, String name) {
                return "zip".equalsIgnoreCase(name);
            }
        });
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                // A third-party URCap jar is invalid only if no known bundle came from the same
                // file; any other jar is invalid if its canonical path is not among the known
                // URCap paths.
                if (BundleUtility.hasManifestFile(file) && BundleUtility.isThirdPartyURCap(file)) {
                    logErrorIfNotStarted(file, bundles);
                } else if (!knownURCaps.contains(file.getCanonicalPath())) {
                    problemHandler.getInvalidHandler().logInvalidURCap(file);
                }
            }
        }
    }

    private void logErrorIfNotStarted(File file, List<Bundle> bundles) {
        boolean bundleStarted = false;
        for (Bundle bundle : bundles) {
            if (BundleUtility.isSameFile(file, bundle)) {
                bundleStarted = true;
                break;
            }
        }
        if (!bundleStarted) {
            problemHandler.getInvalidHandler().logInvalidURCap(file);
        }
    }

    @Override
    public void logError(URCapError error) {
        // An error may carry a bundle, file info, both or neither; each non-null part is recorded
        // in its own map.
        Bundle bundle = error.getBundle();
        if (bundle != null) {
            notCompatibleBundles.put(bundle, error);
        }
        BundleFileInfo bundleFileInfo = error.getBundleFileInfo();
        if (bundleFileInfo != null) {
            notStartedBundles.put(bundleFileInfo, error);
        }
    }

}
