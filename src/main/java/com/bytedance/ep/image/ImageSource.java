/*
 * Supplies a list of items of any ImageItem subtype.
 */
package com.bytedance.ep.image;

import java.util.List;

public interface ImageSource {
  List<? extends ImageItem> getImageItems();
}
