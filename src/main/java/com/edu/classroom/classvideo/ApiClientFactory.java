/*
 * Dagger factory that wires a network service creator into the class video repository, with get,
 * provide and newInstance forming a chain that ends at the repository constructor.
 */
package com.edu.classroom.classvideo;

import com.edu.classroom.base.network.ServiceCreator;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ClassVideoRepository around whatever ServiceCreator the provider returns at
 * call time.
 */
public final class ApiClientFactory implements Factory {
    private final Provider<ServiceCreator> networkProvider;

    @Override
    public Object get() {
        // Widens the result to Object for the raw Factory interface.
        return provide();
    }

    public ClassVideoRepository provide() {
        return newInstance(this.networkProvider.get());
    }

    public ApiClientFactory(Provider<ServiceCreator> networkProvider) {
        this.networkProvider = networkProvider;
    }

    public static ClassVideoRepository newInstance(ServiceCreator serviceCreator) {
        return new ClassVideoRepository(serviceCreator);
    }

    /**
     * Static entry point for wiring code; it stores the provider without calling it.
     */
    public static ApiClientFactory create(Provider<ServiceCreator> networkProvider) {
        return new ApiClientFactory(networkProvider);
    }
}
