// Stand-in for the Flutter engine's io.flutter.plugin.platform.PlatformPlugin: carries out the
// Dart side's platform requests (close the page, system overlays) on an activity.
package io.flutter.plugin.platform;

import android.app.Activity;
import android.view.View;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

import java.util.List;

public class PlatformPlugin {
    public static final int DEFAULT_SYSTEM_UI = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    private final Activity activity;
    private final PlatformChannel platformChannel;
    private int systemUiVisibility = DEFAULT_SYSTEM_UI;

    public PlatformPlugin(Activity activity, PlatformChannel platformChannel) {
        this.activity = activity;
        this.platformChannel = platformChannel;
        platformChannel.setPlatformMessageHandler(new PlatformChannel.PlatformMessageHandler() {
            @Override
            public void popSystemNavigator() {
                activity.finish();
            }

            @Override
            public void showSystemOverlays(List<String> overlays) {
                // An empty list adds no immersive-sticky flag here, unlike the engine plugin.
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                if (overlays.contains("SystemUiOverlay.top")) {
                    flags &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
                if (overlays.contains("SystemUiOverlay.bottom")) {
                    flags &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
                systemUiVisibility = flags;
                updateSystemUiOverlays();
            }

            @Override
            public void restoreSystemUiOverlays() {
                updateSystemUiOverlays();
            }
        });
    }

    public void updateSystemUiOverlays() {
        activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    public void destroy() {
        platformChannel.setPlatformMessageHandler(null);
    }
}
