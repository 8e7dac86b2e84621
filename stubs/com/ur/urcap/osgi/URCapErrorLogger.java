// Stand-in for PolyScope's URCapErrorLogger: told of each URCap that fails or is invalid.
package com.ur.urcap.osgi;

import com.ur.urcap.osgi.error.URCapError;

public interface URCapErrorLogger {

    void logError(URCapError error);
}
