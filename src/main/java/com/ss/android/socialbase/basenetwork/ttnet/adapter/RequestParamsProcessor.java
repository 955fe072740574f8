/*
 * Adds shared parameters to outgoing requests for the network library through the interface it
 * implements. One override appends app-log common parameters and the settings' extra parameters to
 * a URL, and another writes the same values into a map. A third passes an encoded request body to
 * the settings' buildUrl when FeatureSwitchCache allows it. The remaining callbacks return null or
 * do nothing, except the last, which asks the app-log service to try initializing.
 */
package com.ss.android.socialbase.basenetwork.ttnet.adapter;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.d_2;
import com.bytedance.ep.i_applog.AppLogServiceLocator;
import com.bytedance.ep.i_applog.IAppLogService;
import com.bytedance.retrofit2.d.i;
import com.ss.android.socialbase.basenetwork.config.NetworkSettings;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求相关参数的处理类。
 *
 */
public class RequestParamsProcessor implements com.bytedance.frameworks.baselib.network.http.e.b_2<com.bytedance.ttnet.d.b_2> {

    /**
     * May be null; each override that reads it checks first.
     */
    private NetworkSettings config;

    public RequestParamsProcessor(NetworkSettings config) {
        this.config = config;
    }

    /**
     * 在URL上追加公共参数。
     */
    @Override
    public String a(String originalUrl, boolean addEncryptParam) {
        // A null URL is returned unchanged.
        if (originalUrl == null) {
            return originalUrl;
        }

        Map<String, String> map = new LinkedHashMap<>();
        IAppLogService iAppLogService = AppLogServiceLocator.getService();
        if (iAppLogService != null) {
            iAppLogService.putCommonParams(map, addEncryptParam);
        }
        // Common parameters come before extras in the pair list. A key present in both sources
        // stays as two pairs, and appendParams decides how they appear in the URL.
        List<Pair<String, String>> parameters = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            parameters.add(new Pair<>(entry.getKey(), entry.getValue()));
        }
        if (config != null) {
            Map<String, String> extraParams = config.getExtraParams();
            if (extraParams != null && !extraParams.isEmpty()) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    parameters.add(new Pair<>(entry.getKey(), entry.getValue()));
                }
            }
        }
        return BaseNetworkUtils.appendParams(originalUrl, parameters);
    }

    /**
     * 把公共参数写入传入的map。
     */
    @Override
    public void a(Map<String, String> baseHeaders, boolean addEncryptParam) {
        if (baseHeaders == null) {
            baseHeaders = new LinkedHashMap<>();
        }
        IAppLogService iAppLogService = AppLogServiceLocator.getService();
        if (iAppLogService != null) {
            iAppLogService.putCommonParams(baseHeaders, addEncryptParam);
        }
        if (config != null) {
            Map<String, String> extraParams = config.getExtraParams();
            if (extraParams != null && !extraParams.isEmpty()) {
                for (String key : extraParams.keySet()) {
                    String value = extraParams.get(key);
                    // Null extra values are skipped. A non-null extra overwrites a common
                    // parameter of the same name.
                    if (value != null) {
                        baseHeaders.put(key, value);
                    }
                }
            }
        }
    }

    /**
     * 根据请求体追加校验参数。
     */
    @Override
    public String a(String url, boolean addEncryptParam, Object... args) {
        // Defaults to true and stays true if the switch lookup throws. The switch is keyed by the
        // hash code of the first argument.
        boolean params_for_special = true;
        try {
            if (args.length > 0 && args[0] != null) {
                params_for_special = FeatureSwitchCache.getInstance().isEnabled(args[0].hashCode());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        String newUrl = url;
        if (params_for_special && config != null) {
            Map<String, String> unifiedParams = new HashMap<>();
            if (args != null && args.length > 0) {
                try {
                    // A body of type i is written into a buffer; a byte[] body is used directly.
                    // Either way the bytes go through d_2.b and are stored under "d". Any other
                    // argument leaves the map empty, but buildUrl is still called.
                    if (args[0] instanceof i) {
                        i typedOutput = ((i) args[0]);
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        typedOutput.a(outputStream);
                        unifiedParams.put("d", d_2.b(outputStream.toByteArray()));
                    } else if (args[0] instanceof byte[]) {
                        byte[] bytes = ((byte[]) args[0]);
                        unifiedParams.put("d", d_2.b(bytes));
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            newUrl = config.buildUrl(url, unifiedParams);
        }
        // A null or empty result from buildUrl falls back to the original URL.
        return !TextUtils.isEmpty(newUrl) ? newUrl : url;
    }

    /**
     * 不提供额外参数。
     */
    @Override
    public Map<String, String> a(int reqHashCode) {
        return null;
    }

    /**
     * 请求成功回调，不做处理。
     */
    @Override
    public void a(String url, long statusCode, com.bytedance.ttnet.d.b_2 httpMetrics) {
    }

    /**
     * 请求失败回调，不做处理。
     */
    @Override
    public void a(String url, Throwable e, long reqHashCode, com.bytedance.ttnet.d.b_2 httpMetrics) {
    }

    /**
     * 通知AppLog服务尝试初始化。
     */
    @Override
    public void a() {
        IAppLogService iAppLogService = AppLogServiceLocator.getService();
        if (iAppLogService != null) {
            iAppLogService.onTryInit();
        }
    }
}
