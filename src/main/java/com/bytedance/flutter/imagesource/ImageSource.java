/*
 * Marker interface with no methods; DefaultImage implements it and DefaultImageFactory produces
 * it.
 */
package com.bytedance.flutter.imagesource;

public interface ImageSource {
}
