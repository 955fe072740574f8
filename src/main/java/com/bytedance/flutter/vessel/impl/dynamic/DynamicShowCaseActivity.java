/*
 * Flutter activity for dynamically loaded pages: plugin registration for both embedding styles
 * goes through FlutterHelper, and onStop is routed through a static helper that first runs the
 * normal stop, then forces a pre-draw pass on the window's decor view.
 */
package com.bytedance.flutter.vessel.impl.dynamic;

import android.app.Activity;
import android.os.Build;

import com.bytedance.flutter.vessel.route.v2.DynamicFlutterActivity;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

/**
 * vessel 的dynamic activity 实现，用于展示动态加载起来的 flutter 页面。
 */
public class DynamicShowCaseActivity extends DynamicFlutterActivity {

    /**
     * Calls superOnStop first, then forces a pre-draw only when EnterTransitionCrashOptimizer has
     * a context and the device runs Lollipop or newer; any Throwable from the dispatch is ignored.
     */
    public static void enterTransitionOnStop(DynamicShowCaseActivity activity) {
        activity.superOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity hostActivity = activity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    hostActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    @Override
    protected void onRegisterPlugins(FlutterEngine flutterEngine, PluginRegistry pluginRegistry) {
        FlutterHelper.callGeneratedPluginRegistrant(flutterEngine, pluginRegistry);
    }

    @Override
    protected void onRegisterPlugins(PluginRegistry registry) {
        FlutterHelper.callGeneratedPluginRegistrant(registry);
    }

    /**
     * Deliberately empty, so pointer-capture changes are ignored here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Exposed so the static helper can reach Activity.onStop, which only an instance method can
     * call through super.
     */
    public void superOnStop() {
        super.onStop();
    }

    @Override
    protected void onStop() {
        enterTransitionOnStop(this);
    }
}
