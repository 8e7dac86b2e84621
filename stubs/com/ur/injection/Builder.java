// Stand-in for PolyScope's com.ur.injection.Builder: what a ServicesBinder loads from.
package com.ur.injection;

import java.util.Set;

public interface Builder {

    <T> T get(Class<T> type);

    <T> Set<T> getExtensions(Class<T> type);
}
