package com.bytedance.flutter.vessel.route;

import android.content.Intent;

import io.flutter.embedding.engine.FlutterShellArgs;

/**
 * The engine switches a Flutter page's launch intent asks for.
 */
final class FlutterRouteActivityDelegate {
    private FlutterRouteActivityDelegate() {
    }

    static String[] getArgsFromIntent(Intent intent) {
        return intent == null ? null : FlutterShellArgs.fromIntent(intent).toArray();
    }
}
