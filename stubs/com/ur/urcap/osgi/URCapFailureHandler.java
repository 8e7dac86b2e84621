// Stand-in for PolyScope's URCapFailureHandler: a URCap bundle that does not resolve is reported to
// every logger as not compatible; any other start failure is UNKNOWN.
package com.ur.urcap.osgi;

import com.ur.urcap.osgi.error.URCapError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

public class URCapFailureHandler {

    public enum FailureType { UNRESOLVED, UNKNOWN }

    private static final List<URCapErrorLogger> loggers = new CopyOnWriteArrayList<>();

    public URCapFailureHandler(BundleContext context) {
    }

    public static void addLogger(URCapErrorLogger logger) {
        loggers.add(logger);
    }

    public FailureType logFailure(Bundle bundle, BundleException e) {
        if (e.getType() != BundleException.RESOLVE_ERROR) {
            return FailureType.UNKNOWN;
        }
        for (URCapErrorLogger logger : loggers) {
            logger.logError(new URCapError(bundle, null, e.getMessage()));
        }
        return FailureType.UNRESOLVED;
    }
}
