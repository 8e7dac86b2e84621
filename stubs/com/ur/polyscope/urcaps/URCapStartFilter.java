// Stand-in for PolyScope's URCapStartFilter: an extension that PolyScope's bundles contribute.
package com.ur.polyscope.urcaps;

public interface URCapStartFilter {
}
