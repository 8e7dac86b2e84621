// Stand-in for PolyScope's com.ur.injection.Binder: what a ServicesBinder binds into.
package com.ur.injection;

public interface Binder {

    <T> void bindInstance(Class<T> type, T instance);

    <T> void bindClass(Class<T> type, Class<? extends T> implementation);
}
