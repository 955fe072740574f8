/*
 * Records wall-clock timestamps for the stages of WebView startup and reports the durations
 * through EventReporter. Mark methods either save a start time in a static field or store a named
 * "tick_" key in the shared timingBundle, and each bundle write locks on the bundle. Report
 * methods subtract a saved start time from the current time. markInitBegin sets isTtWebView, which
 * chooses the init or render key names and gates reportInitTime, so it has to run before those
 * calls. reportStartImplEnd finishes the sequence by adding a last tick and sending every
 * collected key as one JSON event.
 */
package com.bytedance.lynx.webview.internal;

import android.os.Bundle;

import com.bytedance.lynx.webview.util.Logger2;

import org.json.JSONObject;

public class WebViewInitTimer {

    /**
     * Read only by reportInitTime, and it stays zero until markInitStartTime runs.
     */
    private static long initStartTime;
    private static long preInitStartTime;
    private static long syncProcessStartTime;
    private static long hookStartTime;
    private static long hookEndTime;
    /**
     * Set only by markInitBegin. Until then it is false, so reportInitTime sends nothing and
     * markInitTtWebViewEnd writes the render key.
     */
    private static boolean isTtWebView;

    /**
     * Shared by every thread that marks a stage. getTimings returns this same instance rather than
     * a copy.
     */
    private static Bundle timingBundle = new Bundle();

    /**
     *  外部获取函数，用于返回统计信息
     */
    public static Bundle getTimings() {
        return timingBundle;
    }

    public static void markInitStartTime() {
        initStartTime = System.currentTimeMillis();
    }

    public static void markHookEndTime() {
        hookEndTime = System.currentTimeMillis();
    }

    public static void markPreInitStartTime() {
        preInitStartTime = System.currentTimeMillis();
    }


    public static void reportInitTime() {
        if (isTtWebView) {
            // For example, a start of 1000 and a current time of 1250 give a reported cost of 250.
            long costTime = System.currentTimeMillis() - initStartTime;
            EventReporter.report(EventType.LOAD_TRACE_EVENT_INIT, costTime);
        }
    }

    public static void markHookProviderWrapperStart() {
        hookStartTime = System.currentTimeMillis();
        // Locking on the bundle itself keeps puts from different threads from overlapping each
        // other or the copy loop in reportStartImplEnd.
        synchronized (timingBundle) {
            timingBundle.putLong("tick_hook_provider_wrapper_start", hookStartTime);
        }
    }

    public static void markTickStartImplStart() {
        synchronized (timingBundle) {
            timingBundle.putLong("tick_start_impl_start", System.currentTimeMillis());
        }
    }

    public static void markLoadPrecheckStart() {
        synchronized (timingBundle) {
            timingBundle.putLong("tick_load_precheck_start", System.currentTimeMillis());
        }
    }

    public static void markGetTypeCrossProcessStart() {
        // The field value and the bundle tick read the clock separately, so they can differ by a
        // millisecond.
        syncProcessStartTime = System.currentTimeMillis();
        synchronized (timingBundle) {
            timingBundle.putLong("tick_get_type_cross_process_start", System.currentTimeMillis());
        }
    }

    public static void reportSyncProcessTime() {
        long endTime = System.currentTimeMillis();
        // Uses the start saved by markGetTypeCrossProcessStart; nothing checks that it ran first.
        long costTime = endTime - syncProcessStartTime;
        EventReporter.report(EventType.LOAD_TRACE_EVENT_SYNC_PROCESS, costTime);
    }

    public static void markLoadCheckStart() {
        synchronized (timingBundle) {
            timingBundle.putLong("tick_load_check_start", System.currentTimeMillis());
        }
    }

    public static void markInitTtWebViewClassloaderStart() {
        synchronized (timingBundle) {
            timingBundle.putLong("tick_init_ttwebview_classloader_start", System.currentTimeMillis());
        }
    }

    public static void markConstructSdkToGlueWrapperStart() {
        synchronized (timingBundle) {
            timingBundle.putLong("tick_construct_sdk_to_glue_wrapper_start", System.currentTimeMillis());
        }
    }

    public static void markCheckSdkToGlueStart() {
        synchronized (timingBundle) {
            timingBundle.putLong("tick_check_sdk_to_glue_start", System.currentTimeMillis());
        }
    }

    public static void markGetProviderInstanceStart() {
        synchronized (timingBundle) {
            timingBundle.putLong("tick_get_provider_instance_start", System.currentTimeMillis());
        }
    }

    public static void reportPreInitTime() {
        long endTime = System.currentTimeMillis();
        // Pairs with markPreInitStartTime. If that was never called, the start is zero and the
        // cost equals the current epoch time.
        EventReporter.report(EventType.DO_PRE_INIT_TIME, endTime - preInitStartTime);
    }

    public static void markRenderStartRenderProcessStart() {
        synchronized (timingBundle) {
            timingBundle.putLong("tick_render_start_render_process_start", System.currentTimeMillis());
        }
    }

    public static void markRenderStartRenderProcessEnd() {
        synchronized (timingBundle) {
            timingBundle.putLong("tick_render_start_render_process_end", System.currentTimeMillis());
        }
    }

    public static void markRenderInitShmStart() {
        synchronized (timingBundle) {
            timingBundle.putLong("tick_render_init_shm_start", System.currentTimeMillis());
        }
    }

    public static void markRenderInitTtWebViewClassloaderStart() {
        synchronized (timingBundle) {
            timingBundle.putLong("tick_render_init_ttwebview_classloader_start", System.currentTimeMillis());
        }
    }

    public static void markRenderSdkToGlueWrapperStart() {
        synchronized (timingBundle) {
            timingBundle.putLong("tick_render_sdk_to_glue_wrapper_start", System.currentTimeMillis());
        }
    }

    public static void markRenderLoadLibraryStart() {
        synchronized (timingBundle) {
            timingBundle.putLong("tick_render_load_library_start", System.currentTimeMillis());
        }
    }

    public static void markRenderApplySettingToEngineStart() {
        synchronized (timingBundle) {
            timingBundle.putLong("tick_render_apply_setting_to_engine_start", System.currentTimeMillis());
        }
    }

    public static void markInitTtWebViewEnd() {
        // Uses the same flag as markInitBegin, so a run records its start and end ticks under
        // matching init or render keys.
        if (isTtWebView) {
            synchronized (timingBundle) {
                timingBundle.putLong("tick_init_ttwebview_end", System.currentTimeMillis());
            }
        } else {
            synchronized (timingBundle) {
                timingBundle.putLong("tick_render_init_ttwebview_end", System.currentTimeMillis());
            }
        }
    }

    public static void reportStartImplEnd() {
        try {
            JSONObject json = new JSONObject();
            synchronized (timingBundle) {
                // The end tick is written inside the lock before the copy, so it appears in the
                // JSON with the other ticks.
                timingBundle.putLong("tick_start_impl_end", System.currentTimeMillis());
                for (String key : timingBundle.keySet()) {
                    // Each value was stored with putLong, so get returns a Long that JSONObject
                    // puts as a number.
                    json.put(key, timingBundle.get(key));
                }
            }
            // Both ends come from separate mark calls. For example, a start of 1950 and an end of
            // 2000 report 50. A missing end mark leaves a zero end and a negative result.
            long hookCostTime = hookEndTime - hookStartTime;
            EventReporter.report(EventType.LOAD_TRACE_EVENT_HOOK, hookCostTime);
            EventReporter.reportJson(EventType.INIT_TT_WEBVIEW_TIMING.getEventCode(), json);
        } catch (Throwable t) {
            Logger2.d("TT_WEBVIEW", "onStartImplEnd with expception" + t.toString());
        }
    }

    /**
     * Must be called before the end-marking and reporting methods that read isTtWebView, otherwise
     * they see the default false.
     */
    public static void markInitBegin(boolean isTtWebView) {
        WebViewInitTimer.isTtWebView = isTtWebView;
        if (isTtWebView) {
            synchronized (timingBundle) {
                timingBundle.putLong("tick_init_ttwebview_start", System.currentTimeMillis());
            }
        } else {
            synchronized (timingBundle) {
                timingBundle.putLong("tick_render_init_ttwebview_start", System.currentTimeMillis());
            }
        }
    }
}
