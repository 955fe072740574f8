// Stand-in for the Flutter engine's io.flutter.embedding.android.DrawableSplashScreen: a
// drawable shown until the first Flutter frame.
package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Fades the ImageView made by createSplashView out over the crossfade time, 500 ms by default,
 * then runs the callback; with no view yet, it runs it at once.
 */
public final class DrawableSplashScreen implements SplashScreen {
    private final Drawable drawable;
    private final ImageView.ScaleType scaleType;
    private final long crossfadeDurationInMillis;
    private ImageView splashView;

    public DrawableSplashScreen(Drawable drawable) {
        this(drawable, ImageView.ScaleType.FIT_XY, 500L);
    }

    public DrawableSplashScreen(Drawable drawable, ImageView.ScaleType scaleType, long crossfadeDurationInMillis) {
        this.drawable = drawable;
        this.scaleType = scaleType;
        this.crossfadeDurationInMillis = crossfadeDurationInMillis;
    }

    @Override
    public View createSplashView(Context context, Bundle savedInstanceState) {
        splashView = new ImageView(context);
        splashView.setImageDrawable(drawable);
        splashView.setScaleType(scaleType);
        return splashView;
    }

    @Override
    public void transitionToFlutter(Runnable onTransitionComplete) {
        if (splashView == null) {
            onTransitionComplete.run();
            return;
        }
        splashView.animate().alpha(0.0f).setDuration(crossfadeDurationInMillis).withEndAction(onTransitionComplete);
    }
}
