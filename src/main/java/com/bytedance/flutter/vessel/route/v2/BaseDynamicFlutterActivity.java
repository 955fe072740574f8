/*
 * Registers the generated plugins through FlutterHelper for both the registry-only hook and the
 * engine-plus-registry hook. On stop, it may force a pre-draw pass on the window's decor view.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.os.Build;

import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

public class BaseDynamicFlutterActivity extends DynamicFlutterActivity {

    @Override
    protected void onRegisterPlugins(PluginRegistry registry) {
        FlutterHelper.callGeneratedPluginRegistrant(registry);
    }

    @Override
    protected void onRegisterPlugins(FlutterEngine engine, PluginRegistry registry) {
        FlutterHelper.callGeneratedPluginRegistrant(engine, registry);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The pre-draw dispatch happens only when the imported optimizer class holds a context and
        // the device runs Lollipop or later. Any Throwable from it is swallowed, so onStop
        // completes either way.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable t) {
                    // ignore
                }
            }
        }
    }
}
