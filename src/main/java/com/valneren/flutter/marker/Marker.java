/*
 * Declares an empty interface; implementing it adds no methods.
 */
package com.valneren.flutter.marker;

public interface Marker {
}
