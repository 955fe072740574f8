/*
 * Fluent builder for DynamicFlutterViewV2. Each setter records one option and returns the builder
 * for chaining. Build hands the context and the builder itself to the view constructor, which
 * reads the package-private fields directly. Defaults are surface rendering, opaque, a white cover
 * drawable and no custom cover view.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;

public class DynamicFlutterViewBuilderV2 {

    private Context mContext;
    RenderMode mRenderMode = RenderMode.surface;
    TransparencyMode mTransparencyMode = TransparencyMode.opaque;
    Drawable mCoverDrawable = new ColorDrawable(Color.WHITE);
    /**
     * Null by default; when set, the view uses it as its cover and ignores mCoverDrawable
     * entirely.
     */
    View mCoverView;

    public DynamicFlutterViewV2 build() {
        return new DynamicFlutterViewV2(mContext, this);
    }

    public DynamicFlutterViewBuilderV2(Context context) {
        mContext = context;
    }

    /**
     * Only takes effect when no cover view is set; null leaves the default ImageView cover with no
     * image.
     */
    public DynamicFlutterViewBuilderV2 setCoverDrawable(Drawable coverDrawable) {
        mCoverDrawable = coverDrawable;
        return this;
    }

    public DynamicFlutterViewBuilderV2 setCoverView(View coverView) {
        mCoverView = coverView;
        return this;
    }

    public DynamicFlutterViewBuilderV2 setRenderMode(RenderMode renderMode) {
        mRenderMode = renderMode;
        return this;
    }

    public DynamicFlutterViewBuilderV2 setTransparencyMode(TransparencyMode transparencyMode) {
        mTransparencyMode = transparencyMode;
        return this;
    }
}
