/*
 * Implements ArtReporter by passing each report's type and JSON payload unchanged to b_2.a.
 */
package com.bytedance.flutter.dynamicart.c;

import com.bytedance.framwork.core.monitor.b_2;

import org.json.JSONObject;

public class ExternalMonitorReporter implements ArtReporter {

    @Override
    public void report(String type, JSONObject info) {
        b_2.a(type, info);
    }

}
