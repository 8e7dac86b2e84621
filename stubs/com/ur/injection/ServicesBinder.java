// Stand-in for PolyScope's com.ur.injection.ServicesBinder: a bundle's contribution to PolyScope's injector.
package com.ur.injection;

public interface ServicesBinder {

    void bind(Binder binder);

    void load(Builder builder);
}
