// Stand-in for PolyScope's URCapInvalidHandler: a jar in the install folder that is no started URCap is
// reported to every logger.
package com.ur.urcap.osgi;

import com.ur.urcap.osgi.bundle.BundleFileInfo;
import com.ur.urcap.osgi.error.URCapError;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osgi.framework.BundleContext;

public class URCapInvalidHandler {

    private static final List<URCapErrorLogger> loggers = new CopyOnWriteArrayList<>();

    public URCapInvalidHandler(BundleContext context) {
    }

    public static void addLogger(URCapErrorLogger logger) {
        loggers.add(logger);
    }

    public void logInvalidURCap(File file) {
        for (URCapErrorLogger logger : loggers) {
            logger.logError(new URCapError(null, new BundleFileInfo(file), "not a URCap that could be started"));
        }
    }
}
