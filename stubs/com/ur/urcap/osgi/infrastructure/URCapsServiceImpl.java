// Stand-in for PolyScope's URCapsServiceImpl: only the install folder of URCap jars, relative to the working directory.
package com.ur.urcap.osgi.infrastructure;

public class URCapsServiceImpl {

    public static final String THIRD_PARTY_BUNDLE_INSTALL_DIR = "urcaps";
}
