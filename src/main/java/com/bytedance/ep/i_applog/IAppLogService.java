/*
 * Declares the event logging service contract. It covers initialization with a debug flag and an
 * AppLogConfig, lifecycle hooks for activities and quitting, and event reporting in several
 * overloads. It also covers decoration of URLs and maps with common parameters, plus accessors for
 * user, device and install identifiers. It extends IService so ServiceManager can resolve it, and
 * AppLogServiceLocator hands it out only while isInitialized() is true.
 */
package com.bytedance.ep.i_applog;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.ep.i_applog.config.AppLogConfig;
import com.bytedance.ep.i_applog.config.DidAcquiredListener;
import com.bytedance.news.common.service.manager.IService;

import java.util.Map;

import org.json.JSONObject;

public interface IAppLogService extends IService {

    /**
     * registerDidAcquiredListener and registerDidAndIIdAcquiredListener each have a matching
     * unregister method that takes the same listener.
     */
    void registerDidAcquiredListener(DidAcquiredListener listener);

    void registerDidAndIIdAcquiredListener(DidAcquiredListener listener);

    void unRegisterDidAcquiredListener(DidAcquiredListener listener);

    void unRegisterDidAndIIdAcquiredListener(DidAcquiredListener listener);

    void init(boolean debug, AppLogConfig appLogConfig);

    boolean isInitialized();

    void onResume(Context context);

    void onPause(Context context);

    void onQuit();

    void onActivityCreate(Context context);

    void onEventV3(String event, JSONObject params);

    void recordMiscLog(Context context, String status, JSONObject data);

    void onTryInit();

    String getUserId();

    String getDeviceId();

    void onEventV3Bundle(String event, Bundle event_params);

    /**
     * These onEvent overloads differ only in whether they also take a category, numeric values and
     * an extra JSON object.
     */
    void onEvent(Context context, String tag, String label, long ext_value, long value);

    void onEvent(Context context, String category, String tag, String label, long ext_value, long value);

    void onEvent(Context context, String tag, String label, long ext_value, long value, JSONObject ext_json);

    void onEvent(Context context, String category, String tag, String label, long ext_value, long value, JSONObject ext_json);

    void onEvent(Context context, String tag, String label);

    void onEvent(Context context, String tag);

    String addCommonParams(String oldUrl, boolean appendPublic);

    void putCommonParams(Map<String, String> params, boolean appendPublic);

    String getSessionKey();

    String getUDID();

    String getOpenUDID();

    String getInstallId();

    String getClientId();
}
