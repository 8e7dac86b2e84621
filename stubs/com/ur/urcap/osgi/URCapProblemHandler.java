// Stand-in for PolyScope's URCapProblemHandler: holds the handlers the URCap start reports to.
package com.ur.urcap.osgi;

public class URCapProblemHandler {

    private final URCapFailureHandler failureHandler;
    private final URCapInvalidHandler invalidHandler;
    private final URCapInstallDirProvider installDirProvider;

    public URCapProblemHandler(URCapFailureHandler failureHandler, URCapInvalidHandler invalidHandler,
                               URCapInstallDirProvider installDirProvider) {
        this.failureHandler = failureHandler;
        this.invalidHandler = invalidHandler;
        this.installDirProvider = installDirProvider;
    }

    public URCapFailureHandler getFailureHandler() {
        return failureHandler;
    }

    public URCapInvalidHandler getInvalidHandler() {
        return invalidHandler;
    }

    public URCapInstallDirProvider getInstallDirProvider() {
        return installDirProvider;
    }
}
