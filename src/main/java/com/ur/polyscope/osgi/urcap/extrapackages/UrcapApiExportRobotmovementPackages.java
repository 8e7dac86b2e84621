/*
 * Returns a one-entry package list: the robot movement user-interaction package at version 1.9.0.
 */
package com.ur.polyscope.osgi.urcap.extrapackages;

public class UrcapApiExportRobotmovementPackages {

    private static final String EXTRA_PACKAGES = "" +
    "com.ur.urcap.api.domain.userinteraction.robot.movement;version=\"1.9.0\"";

    public static String getExtraPackages() {
        return EXTRA_PACKAGES;
    }

}
