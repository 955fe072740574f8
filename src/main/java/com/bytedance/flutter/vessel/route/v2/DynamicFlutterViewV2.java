/*
 * FlutterView subclass that stacks a cover view above the Flutter render surface and toggles it.
 * The view starts in PREPARING with the builder's cover added and hidden, and showCover then
 * reveals that original cover. After onPrepared, the cover is replaced by a blank ImageView, and
 * showCover fills it with a bitmap snapshot from the attached renderer instead. hideCover(true)
 * performs that transition before hiding. Visibility and detach alpha are mirrored onto the
 * surface child when it is a SurfaceView.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.RenderSurface;

public class DynamicFlutterViewV2 extends FlutterView {
    private static String TAG = "FC_BASE";
    protected enum State {
        PREPARING, PREPARED
    }

    protected State currentState = State.PREPARING;

    /**
     * Runs after the super constructor and before the cover is added, so index 0 is the first
     * child the superclass added.
     */
    protected RenderSurface mFlutterView = (RenderSurface) getChildAt(0);

    protected View mCoverView;
    private Drawable mCoverDrawable;

    public View getCoverView() {
        return mCoverView;
    }

    public void showOriginalCover() {
        mCoverView.setVisibility(VISIBLE);
    }

    public void setTransparentBackground() {
        if (mFlutterView instanceof SurfaceView) {
            ((SurfaceView) mFlutterView).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void detachFromFlutterEngine() {
        super.detachFromFlutterEngine();
        if (mFlutterView instanceof SurfaceView) {
            ((SurfaceView) mFlutterView).setAlpha(1.0F);
        }
    }

    /**
     * Runs its body only once. It swaps the original cover, including any custom view from the
     * builder, for a blank ImageView, which showScreenShotCover relies on because it casts the
     * cover to ImageView.
     */
    public void onPrepared() {
        if (currentState == State.PREPARED) {
            return;
        }

        currentState = State.PREPARED;

        removeView(mCoverView);
        mCoverView = new ImageView(getContext());
        addView(mCoverView);
    }

    public void showCover() {
        Log.d(TAG, "showCover.currentState:" + currentState);
        // Once prepared, the cover shows a live snapshot rather than the original drawable or
        // view.
        if (currentState == State.PREPARED) {
            showScreenShotCover();
        } else {
            mCoverView.setVisibility(VISIBLE);
        }
    }

    public void showScreenShotCover() {
        FlutterRenderer flutterRenderer = mFlutterView.getAttachedRenderer();
        // Without an attached renderer and engine no snapshot is taken, and the cover keeps its
        // current visibility.
        if (flutterRenderer == null || !isAttachedToFlutterEngine()) {
            return;
        }

        Bitmap bitmap = flutterRenderer.getBitmap();
        // A null bitmap also leaves the cover untouched.
        if (bitmap != null) {
            ((ImageView) this.mCoverView).setImageBitmap(bitmap);
            mCoverView.setVisibility(VISIBLE);
        }
    }


    /**
     * A custom cover view wins over the drawable. Either way the cover is added after the render
     * surface, so it draws on top, and it starts hidden.
     */
    public DynamicFlutterViewV2(Context context, DynamicFlutterViewBuilderV2 builder) {
        super(context, builder.mRenderMode, builder.mTransparencyMode);
        if (builder.mCoverView != null) {
            mCoverView = builder.mCoverView;
        } else {
            mCoverDrawable = builder.mCoverDrawable;
            mCoverView = new ImageView(context);
            ((ImageView) mCoverView).setImageDrawable(mCoverDrawable);
        }
        addView(mCoverView);
        mCoverView.setVisibility(GONE);
    }

    public void hideCover(boolean isViewRemoved) {
        Log.d(TAG, "hideCover.currentState:" + currentState);
        // True moves the view to PREPARED, so later showCover calls use a screenshot instead of
        // the original cover.
        if (isViewRemoved) {
            onPrepared();
        }

        mCoverView.setVisibility(GONE);
    }

    /**
     * Shared by all instances. While false, hover events are not passed to FlutterView and are
     * reported as unhandled.
     */
    private static boolean sIsHoverEventForAccessibilityEnabled = false;
    public static void setIsHoverEventForAccessibilityEnabled(boolean enable) {
        sIsHoverEventForAccessibilityEnabled = enable;
    }

    @Override
    public boolean onHoverEvent(MotionEvent motionEvent) {
        if (sIsHoverEventForAccessibilityEnabled) {
            return super.onHoverEvent(motionEvent);
        } else {
            return false;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The surface child gets the same visibility as this view.
        if (mFlutterView instanceof SurfaceView) {
            ((SurfaceView) mFlutterView).setVisibility(visibility);
        }
    }
}
