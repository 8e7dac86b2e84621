/*
 * Returns a fixed two-entry package list: the TCP domain package and the general driver TCP
 * package, each with its own version.
 */
package com.ur.polyscope.osgi.urcap.extrapackages;

public class PolyscopeTcpUrcapApiPackages {
    private static final String EXTRA_PACKAGES =
        "com.ur.urcap.api.domain.tcp;version=\"1.8.0\"," +
        "com.ur.urcap.api.contribution.driver.general.tcp;version=\"1.9.0\"";


    public static String getExtraPackages() {
        return EXTRA_PACKAGES;
    }

}
