/*
 * Extends FlutterView with an ImageView cover drawn over the render surface. The constructor takes
 * the surface from child 0, then adds the cover hidden. The cover can show the builder's drawable
 * or a bitmap captured from the attached renderer, and hover events are never consumed.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.ImageView;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.RenderSurface;

public class DynamicFlutterView extends FlutterView {

    private RenderSurface mFlutterView;
    ImageView mCoverView;
    private Drawable mCoverDrawable;

    public RenderSurface getFlutterView() {
        return mFlutterView;
    }

    public void hideCover() {
        mCoverView.setVisibility(GONE);
        mCoverView.setImageDrawable(null);
    }

    public void setTransparentBackground() {
        if (mFlutterView instanceof SurfaceView) {
            ((SurfaceView) mFlutterView).setBackgroundColor(0);
        }
    }

    public void showOriginalCover() {
        if (mCoverDrawable != null) {
            mCoverView.setImageDrawable(mCoverDrawable);
        }
        mCoverView.setVisibility(VISIBLE);
    }

    @Override
    public void detachFromFlutterEngine() {
        super.detachFromFlutterEngine();
        // Detaching leaves the surface fully opaque, with alpha 1.
        if (mFlutterView instanceof SurfaceView) {
            ((SurfaceView) mFlutterView).setAlpha(1.0f);
        }
    }

    public DynamicFlutterView(@androidx.annotation.NonNull Context context, DynamicFlutterViewBuilder builder) {
        super(context, builder.mRenderMode, builder.mTransparencyMode);
        // Read before addView, so index 0 is still the render surface and not the cover.
        mFlutterView = (RenderSurface) getChildAt(0);
        mCoverDrawable = builder.mCoverDrawable;
        mCoverView = new ImageView(context);
        addView(mCoverView);
        mCoverView.setVisibility(GONE);
    }

    public void showScreenShotCover() {
        // With no attached renderer or no bitmap, the cover stays as it was.
        FlutterRenderer flutterRenderer = mFlutterView.getAttachedRenderer();
        if (flutterRenderer != null) {
            Bitmap bitmap = flutterRenderer.getBitmap();
            if (bitmap != null) {
                mCoverView.setImageBitmap(bitmap);
                mCoverView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        return false;
    }
}
