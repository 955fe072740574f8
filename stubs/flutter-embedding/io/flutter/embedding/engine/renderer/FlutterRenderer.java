// Stand-in for the Flutter engine's io.flutter.embedding.engine.renderer.FlutterRenderer. No
// frames are drawn (the renderer is not rebuilt): a surface that starts rendering is shown as
// one plain frame the size of its viewport.
package io.flutter.embedding.engine.renderer;

import android.graphics.Bitmap;
import android.view.Surface;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.HashSet;
import java.util.Set;

public class FlutterRenderer {
    private final FlutterJNI flutterJNI;
    private final Set<FlutterUiDisplayListener> listeners = new HashSet<>();
    private boolean isDisplayingFlutterUi;
    private Surface surface;
    private int width;
    private int height;

    public FlutterRenderer(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
    }

    public boolean isDisplayingFlutterUi() {
        return isDisplayingFlutterUi;
    }

    public void addIsDisplayingFlutterUiListener(FlutterUiDisplayListener listener) {
        listeners.add(listener);
        if (isDisplayingFlutterUi) {
            listener.onFlutterUiDisplayed();
        }
    }

    public void removeIsDisplayingFlutterUiListener(FlutterUiDisplayListener listener) {
        listeners.remove(listener);
    }

    public void startRenderingToSurface(Surface surface) {
        this.surface = surface;
        isDisplayingFlutterUi = true;
        for (FlutterUiDisplayListener listener : new HashSet<>(listeners)) {
            listener.onFlutterUiDisplayed();
        }
    }

    public void surfaceChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void stopRenderingToSurface() {
        surface = null;
        if (isDisplayingFlutterUi) {
            isDisplayingFlutterUi = false;
            for (FlutterUiDisplayListener listener : new HashSet<>(listeners)) {
                listener.onFlutterUiNoLongerDisplayed();
            }
        }
    }

    /** The last frame shown, or null when nothing is displayed. */
    public Bitmap getBitmap() {
        if (!isDisplayingFlutterUi || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
