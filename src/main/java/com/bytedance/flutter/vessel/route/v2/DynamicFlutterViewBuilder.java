/*
 * Fluent builder that collects a render mode, transparency mode and cover drawable, defaulting to
 * surface, opaque and solid white, and passes its stored context and itself to the
 * DynamicFlutterView constructor in build.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;

public class DynamicFlutterViewBuilder {

    private Context mContext;
    /**
     * Package-private, so classes in this package can read the settings directly without getters.
     */
    RenderMode mRenderMode = RenderMode.surface;
    TransparencyMode mTransparencyMode = TransparencyMode.opaque;
    Drawable mCoverDrawable = new ColorDrawable(Color.WHITE);

    /**
     * Each call creates a new view from the current settings, so the builder can be changed and
     * built again.
     */
    public DynamicFlutterView build() {
        return new DynamicFlutterView(mContext, this);
    }

    public DynamicFlutterViewBuilder(Context context) {
        mContext = context;
    }

    public DynamicFlutterViewBuilder setCoverDrawable(Drawable coverDrawable) {
        mCoverDrawable = coverDrawable;
        return this;
    }

    public DynamicFlutterViewBuilder setRenderMode(RenderMode renderMode) {
        mRenderMode = renderMode;
        return this;
    }

    public DynamicFlutterViewBuilder setTransparencyMode(TransparencyMode transparencyMode) {
        mTransparencyMode = transparencyMode;
        return this;
    }
}
