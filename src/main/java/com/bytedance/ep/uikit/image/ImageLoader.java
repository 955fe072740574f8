package com.bytedance.ep.uikit.image;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;

/**
 * Hands FrescoHelper the controller builder that a load starts from, in place of Fresco's default
 * one.
 */
public interface ImageLoader {
    AbstractDraweeControllerBuilder newControllerBuilder();
}
