/*
 * Exposes a single image by its URL string.
 */
package com.bytedance.ep.image;

public interface ImageItem {
  String getUrl();
}
