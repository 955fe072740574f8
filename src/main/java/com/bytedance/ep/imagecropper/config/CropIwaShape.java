package com.bytedance.ep.imagecropper.config;

/**
 * A crop area's shape as the crop screen draws it; refresh restyles it after its config changed.
 */
public interface CropIwaShape {
    void refresh();
}
