// Stand-in for PolyScope's injector: one instance per type, which is the bound instance, else the bound
// class (or the type itself) built through its @Inject constructor, or its no-argument one.
package com.ur.injection;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class Injector implements Binder, Builder {

    private final Map<Class<?>, Object> instances = new HashMap<>();
    private final Map<Class<?>, Class<?>> classes = new HashMap<>();

    @Override
    public <T> void bindInstance(Class<T> type, T instance) {
        instances.put(type, instance);
    }

    @Override
    public <T> void bindClass(Class<T> type, Class<? extends T> implementation) {
        classes.put(type, implementation);
    }

    @Override
    public <T> T get(Class<T> type) {
        Object instance = instances.get(type);
        if (instance == null) {
            instance = build(classes.getOrDefault(type, type));
            instances.put(type, instance);
        }
        return type.cast(instance);
    }

    private Object build(Class<?> implementation) {
        try {
            Constructor<?> constructor = null;
            for (Constructor<?> candidate : implementation.getConstructors()) {
                if (candidate.isAnnotationPresent(Inject.class)) {
                    constructor = candidate;
                }
            }
            if (constructor == null) {
                constructor = implementation.getDeclaredConstructor();
            }
            Object[] arguments = new Object[constructor.getParameterCount()];
            for (int i = 0; i < arguments.length; i++) {
                arguments[i] = get(constructor.getParameterTypes()[i]);
            }
            return constructor.newInstance(arguments);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + implementation.getName(), e);
        }
    }

    /** Extensions are contributed by PolyScope's own bundles; none are registered here. */
    @Override
    public <T> Set<T> getExtensions(Class<T> type) {
        return Collections.emptySet();
    }
}
