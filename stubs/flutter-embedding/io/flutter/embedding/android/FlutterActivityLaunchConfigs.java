// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterActivityLaunchConfigs.
package io.flutter.embedding.android;

public final class FlutterActivityLaunchConfigs {
    private FlutterActivityLaunchConfigs() {
    }

    /** The page's background, named by the "background_mode" extra of its intent. */
    public enum BackgroundMode {
        opaque, transparent
    }
}
