// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterView: the view that shows
// an engine's frames through its render surface (its first child).
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import io.flutter.embedding.engine.renderer.RenderSurface;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows an engine's frames through one RenderSurface child and passes the renderer's display
 * events on to its own listeners. Unlike Flutter's FlutterView, it sets up no text input,
 * keyboard, accessibility or viewport metrics.
 */
public class FlutterView extends FrameLayout {
    private final RenderSurface renderSurface;
    private final Set<FlutterUiDisplayListener> flutterUiDisplayListeners = new HashSet<>();
    private FlutterEngine flutterEngine;

    private final FlutterUiDisplayListener displayListener = new FlutterUiDisplayListener() {
        @Override
        public void onFlutterUiDisplayed() {
            if (renderSurface instanceof android.view.View) {
                ((android.view.View) renderSurface).setAlpha(1.0f);
            }
            for (FlutterUiDisplayListener listener : new HashSet<>(flutterUiDisplayListeners)) {
                listener.onFlutterUiDisplayed();
            }
        }

        @Override
        public void onFlutterUiNoLongerDisplayed() {
            for (FlutterUiDisplayListener listener : new HashSet<>(flutterUiDisplayListeners)) {
                listener.onFlutterUiNoLongerDisplayed();
            }
        }
    };

    public FlutterView(Context context) {
        this(context, new FlutterSurfaceView(context));
    }

    public FlutterView(Context context, FlutterSurfaceView flutterSurfaceView) {
        super(context);
        renderSurface = flutterSurfaceView;
        addView(flutterSurfaceView);
    }

    public FlutterView(Context context, FlutterTextureView flutterTextureView) {
        super(context);
        renderSurface = flutterTextureView;
        addView(flutterTextureView);
    }

    public FlutterView(Context context, RenderMode renderMode, TransparencyMode transparencyMode) {
        super(context);
        if (renderMode == RenderMode.texture) {
            FlutterTextureView textureView = new FlutterTextureView(context);
            renderSurface = textureView;
            addView(textureView);
        } else {
            FlutterSurfaceView surfaceView = new FlutterSurfaceView(context,
                    transparencyMode == TransparencyMode.transparent);
            renderSurface = surfaceView;
            addView(surfaceView);
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Only the renderer is wired here. Flutter's method also connects input, accessibility and
     * platform views to the engine.
     */
    public void attachToFlutterEngine(FlutterEngine flutterEngine) {
        if (isAttachedToFlutterEngine()) {
            if (flutterEngine == this.flutterEngine) {
                return;
            }
            detachFromFlutterEngine();
        }
        this.flutterEngine = flutterEngine;
        flutterEngine.getRenderer().addIsDisplayingFlutterUiListener(displayListener);
        renderSurface.attachToRenderer(flutterEngine.getRenderer());
    }

    public void detachFromFlutterEngine() {
        if (!isAttachedToFlutterEngine()) {
            return;
        }
        flutterEngine.getRenderer().removeIsDisplayingFlutterUiListener(displayListener);
        renderSurface.detachFromRenderer();
        flutterEngine = null;
    }

    public boolean isAttachedToFlutterEngine() {
        return flutterEngine != null && flutterEngine.getRenderer() == renderSurface.getAttachedRenderer();
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return flutterEngine;
    }

    public void addOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        flutterUiDisplayListeners.add(listener);
    }

    public void removeOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        flutterUiDisplayListeners.remove(listener);
    }
}
