/*
 * Reads the object class, bundle id, service id and scope properties from a service reference
 * once, at construction, and exposes them through getters.
 */
package com.ur.osgi.urcap;

import org.osgi.framework.ServiceReference;

public class ServiceDereferencer {

    private final ServiceReference<?> serviceReference;
    private String[] objectClasses;
    private Long bundleId;
    private Long id;
    private String scope;

    public ServiceDereferencer(ServiceReference<?> serviceReference) {
        this.serviceReference = serviceReference;
        // Properties are copied into fields here, so later changes to the reference's properties
        // are not seen by the getters.
        dereference();
    }

    private void dereference() {
        objectClasses = (String[]) serviceReference.getProperty(ServiceReferenceProperties.OBJECT_CLASS.getKey());
        bundleId = (Long) serviceReference.getProperty(ServiceReferenceProperties.BUNDLE_ID.getKey());
        id = (Long) serviceReference.getProperty(ServiceReferenceProperties.ID.getKey());
        scope = (String) serviceReference.getProperty(ServiceReferenceProperties.SCOPE.getKey());
    }

    public ServiceReference getServiceReference() {
        return serviceReference;
    }

    public String[] getObjectClasses() {
        // Returns a copy so callers cannot change the cached array; fails if the reference had no
        // objectClass property.
        return objectClasses.clone();
    }

    public Long getBundleId() {
        return bundleId;
    }

    public Long getId() {
        return id;
    }

    public String getScope() {
        return scope;
    }

}
