// Stand-in for PolyScope's FrameworkAdapter: the bundles of the framework that PolyScope's code sees.
package com.ur.polyscope.core.api.osgi;

import java.util.List;

import org.osgi.framework.Bundle;

public interface FrameworkAdapter {

    Bundle getBundle(Class<?> cl);

    List<Bundle> listURCapBundles();
}
