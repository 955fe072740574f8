/*
 * Displays one image with pinch zoom, drag and double-tap fitting. Touch events go to a
 * TileTouchHandler whose listener changes imageMatrix, the image-to-view transform, and each
 * gesture change ends in keepInside, which centres or clamps the image and invalidates. fitMatrix
 * holds the strategy's fitted transform for the current size and rotation and is the reference for
 * the zoom limits. An ImageFile is wrapped in a BitmapRegionDrawable fed by a region decoder on a
 * shared two-thread pool, and onDraw asks it for the visible tiles before drawing through
 * imageMatrix.
 */
package com.alvabex.touchtileimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.alvabex.touchtileimageview.d.MatrixUtils;
import com.alvabex.touchtileimageview.d.TransformUtils;
import com.alvabex.touchtileimageview.drawable.BitmapRegionDrawable;
import com.alvabex.touchtileimageview.drawable.RegionDecoder;
import com.alvabex.touchtileimageview.drawable.RegionDecoderSource;
import com.alvabex.touchtileimageview.gesture.ScaleDetector;
import com.alvabex.touchtileimageview.gesture.TileTouchHandler;
import com.alvabex.touchtileimageview.matrix.FitCenterStrategy;
import com.alvabex.touchtileimageview.matrix.MatrixStrategy;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows one image fitted to the view and lets the user zoom it with two fingers (up to
 * {@link #MAX_ZOOM} times the fit), pan it within its edges, and step through the strategy's fit
 * levels with a double tap. A large image given as an {@link ImageFile} is decoded in tiles of the
 * visible part only.
 */
public class TouchTileImageView extends View {
    private static final String TAG = "TouchTileImageView";
    /** The largest zoom, relative to the fitted scale. */
    public static final float MAX_ZOOM = 4f;

    /**
     * Shared by every instance and created lazily by executor().
     */
    private static ExecutorService decodeExecutor;

    private final MatrixStrategy strategy = new FitCenterStrategy();
    /**
     * Set only by fitImage; getZoom and the zoom limits measure against its scale.
     */
    private final Matrix fitMatrix = new Matrix();
    private final Matrix imageMatrix = new Matrix();
    /**
     * Stays the identity and is handed to the tile drawable alongside imageMatrix in onDraw.
     */
    private final Matrix identity = new Matrix();
    /**
     * The view's bounds as of the last fitImage call; keepInside clamps against its width and
     * height.
     */
    private final RectF viewRect = new RectF();
    private final RectF mappedRect = new RectF();
    /**
     * Holds at most one drawable, because setImageDrawable releases the old one before adding;
     * drawing and imageRect use only index 0.
     */
    private final List<Drawable> imageDrawables = new ArrayList<>();
    private final TileTouchHandler touchHandler;
    private ImageRotateDegrees rotation = ImageRotateDegrees.ROTATE_NORMAL;
    /**
     * Set only for an image given as a file, so releaseImage can close it; null for a plain
     * drawable.
     */
    private ImageFile imageFile;

    private final TileTouchHandler.SimpleListener gestureListener = new TileTouchHandler.SimpleListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            // With no image or a view not yet sized, the gesture is not taken up.
            return hasImage();
        }

        @Override
        public boolean onScaleBegin(ScaleDetector detector) {
            return hasImage();
        }

        @Override
        public boolean onScale(ScaleDetector detector) {
            // zoomBy clamps the result, so pinching past either limit leaves the scale at that
            // limit.
            zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
            if (!hasImage()) {
                return false;
            }
            // keepInside then takes back any movement that would open a gap at an edge or move a
            // side narrower than the view off centre.
            imageMatrix.postTranslate(-distanceX, -distanceY);
            keepInside();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (!hasImage()) {
                return false;
            }
            // The strategy picks the next fit level from the current matrix and rotation;
            // keepInside still applies to whatever it returns.
            imageMatrix.set(strategy.chooseMatrix(imageMatrix, rotation));
            keepInside();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // A confirmed single tap becomes a click, so a click listener set on the view fires.
            return performClick();
        }
    };

    public TouchTileImageView(Context context) {
        this(context, null);
    }

    public TouchTileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // gestureListener is a field initialiser, so it is already assigned when this constructor
        // body runs.
        touchHandler = new TileTouchHandler(context, gestureListener);
    }

    /** Shows the drawable whole, fitted to the view. */
    public void setImageDrawable(Drawable drawable) {
        releaseImage();
        if (drawable != null) {
            // Bounds equal the drawable's own size, so image coordinates are drawable pixels and
            // all scaling lives in the matrices.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Lets the drawable invalidate this view; verifyDrawable accepts it because it is in
            // imageDrawables.
            drawable.setCallback(this);
            imageDrawables.add(drawable);
        }
        // Runs even for null, so the view is invalidated and redrawn empty.
        fitImage();
    }

    /** Shows the encoded image, decoding only the tiles in view at the scale they are seen at. */
    public void setImageFile(ImageFile file) {
        RegionDecoder decoder;
        // The stream is closed once the decoder is built, while the file stays open until
        // releaseImage closes it.
        try (InputStream stream = file.openStream()) {
            decoder = new RegionDecoderSource(BitmapRegionDecoder.newInstance(stream, false));
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot decode image", e);
            closeQuietly(file);
            return;
        }
        setImageDrawable(new BitmapRegionDrawable(Collections.singletonList(decoder), 0,
                Bitmap.Config.ARGB_8888, executor()));
        // Assigned after setImageDrawable, because the releaseImage inside that call would
        // otherwise close this new file.
        imageFile = file;
    }

    public List<Drawable> getImageDrawables() {
        return Collections.unmodifiableList(imageDrawables);
    }

    /** Image-to-view transform now shown. */
    public Matrix getImageMatrix() {
        // A copy, so callers cannot change the shown transform.
        return new Matrix(imageMatrix);
    }

    /** The shown image's scale relative to its fitted scale. */
    public float getZoom() {
        // 1 at the fitted scale, up to MAX_ZOOM when fully zoomed in.
        return MatrixUtils.getScale(imageMatrix) / MatrixUtils.getScale(fitMatrix);
    }

    /** Where the image lies in the view. */
    public RectF getDisplayRect() {
        // The image's own bounds, or an empty rect with no image, mapped through the current
        // transform into a new rect on each call.
        RectF rect = imageRect();
        imageMatrix.mapRect(rect);
        return rect;
    }

    /** Lets the image go: tiles and their decoders are freed and the image file closed. */
    public void releaseImage() {
        // Detaching callbacks first stops a released drawable from invalidating this view.
        for (Drawable drawable : imageDrawables) {
            drawable.setCallback(null);
            if (drawable instanceof BitmapRegionDrawable) {
                ((BitmapRegionDrawable) drawable).releaseAll();
            }
        }
        imageDrawables.clear();
        if (imageFile != null) {
            closeQuietly(imageFile);
            imageFile = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The handler sees every event, including the down that returns early below.
        boolean handled = touchHandler.handleTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && hasImage()) {
            // Blocking interception from the first event keeps the parent from taking over a drag
            // that should pan the zoomed image.
            if (getParent() != null && getZoom() > 1f) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Returning true on the down is what brings the rest of this gesture's events to this
            // view.
            return true;
        }
        // An unzoomed image lets the parent swipe, but a second finger starts a pinch it keeps.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size redoes the fit, which resets any zoom or pan.
        fitImage();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The image must be set again if the view is attached later.
        releaseImage();
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Without this, invalidations coming from the image drawable would be ignored.
        return imageDrawables.contains(who) || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (!hasImage()) {
            return;
        }
        Drawable drawable = imageDrawables.get(0);
        // The tile drawable chooses and decodes the tiles visible under the current transform
        // before it draws.
        if (drawable instanceof BitmapRegionDrawable) {
            ((BitmapRegionDrawable) drawable).updateVisibleTiles(imageMatrix, identity, viewRect, null);
        }
        canvas.save();
        // The canvas takes the image-to-view transform, so the drawable draws in its own pixel
        // coordinates.
        canvas.concat(imageMatrix);
        drawable.draw(canvas);
        canvas.restore();
    }

    private boolean hasImage() {
        // Requiring a size keeps fitImage and the gestures from working against a view not yet
        // laid out.
        return !imageDrawables.isEmpty() && getWidth() > 0 && getHeight() > 0;
    }

    private RectF imageRect() {
        return imageDrawables.isEmpty() ? new RectF() : TransformUtils.getDrawableRect(imageDrawables.get(0));
    }

    private void fitImage() {
        viewRect.set(0, 0, getWidth(), getHeight());
        if (hasImage()) {
            // The strategy fits the image rect into the view rect, and the rotation then selects
            // its matrix.
            strategy.initialize(viewRect, imageRect());
            fitMatrix.set(strategy.getMatrixForRotation(rotation));
            // The shown transform starts at the fit, dropping any earlier zoom or pan.
            imageMatrix.set(fitMatrix);
        }
        invalidate();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float fitScale = MatrixUtils.getScale(fitMatrix);
        float scale = MatrixUtils.getScale(imageMatrix);
        // Clamps the new scale between the fit and MAX_ZOOM times it: with fit scale 0.5, scale
        // 1.8 and factor 1.5, the wanted 2.7 is cut to 2.0, so the post-scale is 2.0 / 1.8.
        float target = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, scale * factor));
        // Scaling about the focus keeps the image point under the fingers in place before
        // keepInside may shift it.
        imageMatrix.postScale(target / scale, target / scale, focusX, focusY);
        keepInside();
    }

    /**
     * A side narrower than the view is centred on it; a wider side may not leave a gap at either
     * edge.
     */
    private void keepInside() {
        mappedRect.set(imageRect());
        imageMatrix.mapRect(mappedRect);
        // Each axis gets its own correction, found from the image's current mapped edges.
        imageMatrix.postTranslate(offset(mappedRect.left, mappedRect.right, viewRect.width()),
                offset(mappedRect.top, mappedRect.bottom, viewRect.height()));
        invalidate();
    }

    private static float offset(float start, float end, float size) {
        // A side that fits is centred: start 100 and end 300 in a size of 1000 give (1000 - 200) /
        // 2 - 100 = 300, moving it to 400..600.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // A wider side with a gap at its start moves back: start 50, end 1250, size 1000 give -50.
        if (start > 0) {
            return -start;
        }
        // A gap at the end is closed: start -300, end 900, size 1000 give 100; with no gap the
        // side stays.
        return end < size ? size - end : 0;
    }

    /**
     * Synchronized so views on different threads still share a single pool.
     */
    private static synchronized ExecutorService executor() {
        if (decodeExecutor == null) {
            // Two daemon threads serve the tile decoding of every view.
            decodeExecutor = Executors.newFixedThreadPool(2, runnable -> {
                Thread thread = new Thread(runnable, "tile-decode");
                thread.setDaemon(true);
                return thread;
            });
        }
        return decodeExecutor;
    }

    private static void closeQuietly(ImageFile file) {
        try {
            // A failed close is ignored, since the caller is letting the image go either way.
            file.close();
        } catch (IOException ignored) {
        }
    }
}
