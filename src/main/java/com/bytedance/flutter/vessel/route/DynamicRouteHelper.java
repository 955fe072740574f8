/*
 * Turns a link into an Intent for the configured route activity. Only the two schemes are
 * accepted. For the dynamic one, the URI host is the business id, and the kernel path getter must
 * give a path to an existing file. The URI path becomes the route extra, and query parameters are
 * merged into the caller's params. The interceptor then gets the finished intent. Any failure
 * along the way gives null.
 */
package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DynamicRouteHelper {
    private static final String HOST_SCHEME = "default-flutter";
    private static final String DYNAMIC_SCHEME = "local-flutter";

    public interface KernelAppPathGetter {
        String getKernelAppPath(String bizId);
    }

    public interface IntentInterceptor {
        void interceptIntent(Intent intent, Context context, String bizId, String route, Map<String, Object> params);
    }

    private Class<? extends Activity> mRouteActivityClass;
    private IntentInterceptor mIntentInterceptor;
    private KernelAppPathGetter mKernelAppPathGetter;

    public DynamicRouteHelper(Class<? extends Activity> routeActivityClass, IntentInterceptor intentInterceptor, KernelAppPathGetter kernelAppPathGetter) {
        mRouteActivityClass = routeActivityClass;
        mIntentInterceptor = intentInterceptor;
        mKernelAppPathGetter = kernelAppPathGetter;
    }

    /**
     * Copies the caller map, then adds query parameters, so a query value overwrites a caller
     * value with the same key. For example, {a:1} and "?a=2&b=3" give {a:"2", b:"3"}. The result
     * is null only when params is null and the query is empty.
     */
    private HashMap<String, Object> createParams(Uri uri, Map<String, Object> params) {
        HashMap<String, Object> newParams = null;
        if (params != null) {
            newParams = new HashMap<>(params);
        }

        // getQueryParameterNames throws for non-hierarchical URIs; createIntent's catch turns that
        // into a null intent.
        Set<String> names = uri.getQueryParameterNames();
        for (String name : names) {
            if (newParams == null) {
                newParams = new HashMap<>();
            }
            newParams.put(name, uri.getQueryParameter(name));
        }
        return newParams;
    }

    public Intent createIntent(Context context, String link, Map<String, Object> params) {
        HashMap<String, Object> newParams;
        try {
            Uri uri = Uri.parse(link);
            String scheme = uri.getScheme();
            // A missing scheme is also rejected here.
            if (!HOST_SCHEME.equals(scheme) && !DYNAMIC_SCHEME.equals(scheme)) {
                return null;
            }
            String dynamicDillPath = null;
            String bizId = null;

            // For the host scheme, bizId and the dill path stay null, so those extras are left out
            // below.
            if (DYNAMIC_SCHEME.equals(scheme)) {
                bizId = uri.getHost();
                //动态包
                dynamicDillPath = mKernelAppPathGetter.getKernelAppPath(bizId);
                if (TextUtils.isEmpty(dynamicDillPath)) {
                    return null;
                }

                // Checked up front so the activity is never started with a package path that is
                // not on disk.
                File file = new File(dynamicDillPath);
                if (!file.exists()) {
                    return null;
                }
            }
            Intent intent = new Intent(context, mRouteActivityClass);
            String route = uri.getPath();
            if (!TextUtils.isEmpty(route)) {
                intent.putExtra("route", route);
            }
            if (!TextUtils.isEmpty(bizId)) {
                intent.putExtra("viewToken", bizId);
            }
            if (!TextUtils.isEmpty(dynamicDillPath)) {
                intent.putExtra("package_dill_path", dynamicDillPath);
            }
            newParams = createParams(uri, params);
            if (newParams != null) {
                intent.putExtra("params", newParams);
            }
            // The interceptor receives the same merged map already placed in the intent, plus the
            // bizId and route, and may change the intent before it is returned.
            IntentInterceptor intentInterceptor = mIntentInterceptor;
            if (intentInterceptor != null) {
                intentInterceptor.interceptIntent(intent, context, bizId, route, newParams);
            }
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
