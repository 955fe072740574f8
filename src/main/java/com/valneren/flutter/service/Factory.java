/*
 * Produces an object on demand for ServiceLocator, which caches non-null results.
 */
package com.valneren.flutter.service;

public interface Factory<T> {

    T create();
}
