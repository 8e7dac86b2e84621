/*
 * Supplies a fixed comma-separated OSGi package list through a static getter, covering the gripper
 * domain, gripper program-node and gripper driver packages plus the general driver script package.
 */
package com.ur.polyscope.osgi.urcap.extrapackages;

public class GripperUrcapApiExportPackages {
    /**
     * Entries are comma-joined with none after the last, so a new entry needs a comma on the line
     * before it, and each version is quoted.
     */
    private static final String EXTRA_PACKAGES = "" +
        "com.ur.urcap.api.domain.device.gripper.capability;version=\"1.8.0\"," +
        "com.ur.urcap.api.domain.device.gripper;version=\"1.13.0\"," +
        "com.ur.urcap.api.domain.program.nodes.contributable.device.gripper;version=\"1.9.0\"," +
        "com.ur.urcap.api.domain.program.nodes.contributable.device.gripper.configuration;version=\"1.10.0\"," +
        "com.ur.urcap.api.contribution.driver.general.script;version=\"1.9.0\"," +
        "com.ur.urcap.api.contribution.driver.gripper;version=\"1.11.0\"," +
        "com.ur.urcap.api.contribution.driver.gripper.capability.multigripper;version=\"1.10.0\"," +
        "com.ur.urcap.api.contribution.driver.gripper.capability;version=\"1.10.0\"," +
        "com.ur.urcap.api.contribution.driver.gripper.conformant;version=\"1.9.0\"";

    public static String getExtraPackages() {
        return EXTRA_PACKAGES;
    }

}
