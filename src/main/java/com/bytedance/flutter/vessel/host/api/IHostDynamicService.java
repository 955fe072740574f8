/*
 * Host contract for dynamically loaded Dart packages. It offers lists for diagnostics, lookups of
 * a package's kernel app path and info by package name, page opening and intent creation, and
 * set-up through initDynamic.
 */
package com.bytedance.flutter.vessel.host.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.route.DynamicRouteHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The dynamically loaded Dart packages: their paths, state and pages.
 */
public interface IHostDynamicService {
    List<String> getAllInfo();

    List<String> getDynamicLogs();

    List<String> getInstallFailReason();

    List<String> getStates();

    List<String> getPageKernelAppsPath();

    String getKernelAppPath(String packageName);

    JSONObject getKernelAppInfo(String packageName);

    void openHomePage(Context context);

    boolean startQRCodeTest(Context context, String uri);

    Intent createDynamicIntent(Context context, String url, Map<String, Object> params);

    /**
     * Takes the application together with two interceptors, one typed by VesselManager and one by
     * DynamicRouteHelper.
     */
    void initDynamic(Application application, VesselManager.DynamicAdapterInterceptor interceptor,
            DynamicRouteHelper.IntentInterceptor intentInterceptor);
}
