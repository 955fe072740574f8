package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's monitoring SDK entry (not served): one {@link g} per SDK aid, made when
 * the host initialises that aid. The settings and report addresses are kept and never called.
 */
public final class SDKMonitorUtils {
    private static final Map<String, g> MONITORS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> SETTING_URLS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> REPORT_URLS = new ConcurrentHashMap<>();

    private static final Map<String, List<String>> AID_LISTS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> INHOUSE_AID_LISTS = new ConcurrentHashMap<>();

    private SDKMonitorUtils() {
    }

    /** The addresses the SDK's settings would come from. */
    public static void a(String aid, List<String> urls) {
        SETTING_URLS.put(aid, urls);
    }

    /** The addresses reports would go to. */
    public static void b(String aid, List<String> urls) {
        REPORT_URLS.put(aid, urls);
    }

    /** Initialises the monitor of one aid. */
    public static void a(Context context, String aid, JSONObject commonParams, g.a params) {
        MONITORS.putIfAbsent(aid, new g(aid));
    }

    /** The monitor of the aid, or null before it is initialised. */
    public static g a(String aid) {
        return MONITORS.get(aid);
    }

    /** Whether any monitor has been initialised. */
    public static boolean a() {
        return !MONITORS.isEmpty();
    }

    /** The aids whose reports this aid's monitor also takes. */
    public static void setAidList(String aid, List<String> aids) {
        AID_LISTS.put(aid, aids);
    }

    /** The in-house aids of this aid's monitor. */
    public static void setInhouseAidList(String aid, List<String> aids) {
        INHOUSE_AID_LISTS.put(aid, aids);
    }

    /** Initialises the monitor of one aid (the unobfuscated name). */
    public static void initMonitor(Context context, String aid, JSONObject commonParams,
                                   SDKMonitor.CommonParamsProvider params) {
        MONITORS.putIfAbsent(aid, new g(aid));
    }

    /** The monitor of the aid, or null before it is initialised. */
    public static SDKMonitor getInstance(String aid) {
        return MONITORS.get(aid);
    }
}
