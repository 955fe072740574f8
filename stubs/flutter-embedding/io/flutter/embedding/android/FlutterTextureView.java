// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterTextureView.
package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.RenderSurface;

/**
 * Wraps each available SurfaceTexture in a Surface and hands it to the attached renderer.
 */
public class FlutterTextureView extends TextureView implements RenderSurface {
    private FlutterRenderer flutterRenderer;
    private Surface surface;

    public FlutterTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (flutterRenderer != null) {
                    flutterRenderer.startRenderingToSurface(surface);
                    flutterRenderer.surfaceChanged(width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                if (flutterRenderer != null) {
                    flutterRenderer.surfaceChanged(width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (flutterRenderer != null) {
                    flutterRenderer.stopRenderingToSurface();
                }
                // The Surface is dropped without release(), which Flutter's class calls.
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    @Override
    public FlutterRenderer getAttachedRenderer() {
        return flutterRenderer;
    }

    @Override
    public void attachToRenderer(FlutterRenderer renderer) {
        flutterRenderer = renderer;
        if (surface != null) {
            renderer.startRenderingToSurface(surface);
        }
    }

    @Override
    public void detachFromRenderer() {
        if (flutterRenderer != null) {
            flutterRenderer.stopRenderingToSurface();
            flutterRenderer = null;
        }
    }

    @Override
    public void pause() {
        flutterRenderer = null;
    }
}
