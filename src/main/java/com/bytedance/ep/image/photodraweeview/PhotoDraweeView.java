package com.bytedance.ep.image.photodraweeview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee view for one previewed picture: it fits the picture whose size setImageSize gives and
 * tells its OnViewTapListener of single taps (written from the chooser's preview pager, its only
 * caller; pinch zoom is not written, no caller reads it).
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private OnViewTapListener onViewTapListener;
    private final GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener == null) {
                    return false;
                }
                onViewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    /**
     * The loaded picture's size; it sets the view's aspect ratio so the picture fills its width.
     */
    public void setImageSize(int width, int height) {
        if (width > 0 && height > 0) {
            setAspectRatio(width / (float) height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
