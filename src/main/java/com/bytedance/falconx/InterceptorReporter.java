/*
 * Passes a request's record, with its fallback flag, to the statistics singleton reached through
 * the view's context.
 */
package com.bytedance.falconx;

import android.webkit.WebView;

import com.bytedance.falconx.statistic.InterceptorModel;
import com.bytedance.falconx.statistic.InterceptorStatistics;

class InterceptorReporter {
    static void report(WebView view, InterceptorModel model, boolean fromFallback) {
        InterceptorStatistics.getInstance(view.getContext()).record(model, fromFallback);
    }
}
