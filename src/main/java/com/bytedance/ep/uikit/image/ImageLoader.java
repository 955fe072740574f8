package com.bytedance.ep.uikit.image;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;

/**
 * Hands FrescoHelper the controller builder that a load starts from, in place of Fresco's default
 * one.
 */
public interface ImageLoader {
    AbstractDraweeControllerBuilder newControllerBuilder();

    /** A loader on Fresco's default builder that hands each load to the listener set on it. */
    static Listened create() {
        return new Listened();
    }

    final class Listened implements ImageLoader {
        private ControllerListener listener;

        public Listened setListener(ControllerListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public AbstractDraweeControllerBuilder newControllerBuilder() {
            AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            if (listener != null) {
                builder.setControllerListener(listener);
            }
            return builder;
        }
    }
}
