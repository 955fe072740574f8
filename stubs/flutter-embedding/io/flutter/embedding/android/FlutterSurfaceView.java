// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterSurfaceView: the
// surface a renderer draws on.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.RenderSurface;

/**
 * Forwards the holder's surface events to whichever renderer is attached, and stays invisible
 * (alpha 0) until that renderer shows Flutter UI.
 */
public class FlutterSurfaceView extends SurfaceView implements RenderSurface {
    private FlutterRenderer flutterRenderer;
    private boolean isSurfaceAvailable;

    private final SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            isSurfaceAvailable = true;
            if (flutterRenderer != null) {
                flutterRenderer.startRenderingToSurface(holder.getSurface());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (flutterRenderer != null) {
                flutterRenderer.surfaceChanged(width, height);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            isSurfaceAvailable = false;
            if (flutterRenderer != null) {
                flutterRenderer.stopRenderingToSurface();
            }
        }
    };

    public FlutterSurfaceView(Context context) {
        this(context, false);
    }

    /**
     * renderTransparently is ignored here, whereas Flutter sets a transparent pixel format and
     * puts the surface on top when it is true.
     */
    public FlutterSurfaceView(Context context, boolean renderTransparently) {
        super(context);
        getHolder().addCallback(callback);
        setAlpha(0.0f);
    }

    @Override
    public FlutterRenderer getAttachedRenderer() {
        return flutterRenderer;
    }

    @Override
    public void attachToRenderer(FlutterRenderer renderer) {
        if (flutterRenderer != null) {
            detachFromRenderer();
        }
        flutterRenderer = renderer;
        if (isSurfaceAvailable) {
            renderer.startRenderingToSurface(getHolder().getSurface());
        }
        if (getWidth() > 0 && getHeight() > 0) {
            renderer.surfaceChanged(getWidth(), getHeight());
        }
        if (renderer.isDisplayingFlutterUi()) {
            setAlpha(1.0f);
        }
    }

    @Override
    public void detachFromRenderer() {
        if (flutterRenderer != null) {
            flutterRenderer.stopRenderingToSurface();
            setAlpha(0.0f);
            flutterRenderer = null;
        }
    }

    @Override
    public void pause() {
        flutterRenderer = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (flutterRenderer != null) {
            flutterRenderer.surfaceChanged(w, h);
        }
    }
}
