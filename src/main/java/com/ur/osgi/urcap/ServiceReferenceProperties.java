/*
 * Maps each standard OSGi service property read by this code to its property key.
 */
package com.ur.osgi.urcap;

public enum ServiceReferenceProperties {

    OBJECT_CLASS("objectClass"),
    BUNDLE_ID("service.bundleid"),
    ID("service.id"),
    SCOPE("service.scope");

    private final String key;

    ServiceReferenceProperties(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
