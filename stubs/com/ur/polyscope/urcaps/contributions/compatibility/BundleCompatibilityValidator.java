// Stand-in for PolyScope's BundleCompatibilityValidator, handed to URCapHelper.getBundlesToStart.
package com.ur.polyscope.urcaps.contributions.compatibility;

public class BundleCompatibilityValidator {
}
