// Stand-in for the Flutter engine's io.flutter.plugin.platform.PlatformViewsController (no
// platform views are embedded).
package io.flutter.plugin.platform;

public class PlatformViewsController {
    public PlatformViewsController() {
    }
}
