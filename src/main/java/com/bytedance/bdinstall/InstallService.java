/*
 * Declares an install service contract covering several groups of work: binding app and install
 * configuration, reading the device id and device parameters, and storing or removing keyed values
 * and JSON. It also starts and stops a timed sync that takes a timeout and an UploadTask. Callers
 * can read the id store, id provider, id result and install status through it. Result, status and
 * configuration listeners are added here, events go to a settable EventReporter, and each log call
 * carries a Level.
 */
package com.bytedance.bdinstall;

import android.accounts.Account;
import android.content.Context;

import com.bytedance.bdinstall.id.IdResult;
import com.bytedance.bdinstall.id.IdStore;
import com.bytedance.bdinstall.internal.IdProvider;

import java.util.Map;

import org.json.JSONObject;

public interface InstallService {

    boolean isValidResponse(JSONObject install);

    void logMap(Context context, Map<String, String> jsonMap, boolean isBackup, Level level);

    void bindStore(AppConfig appConfig, InstallConfig installConfig);

    void startService();

    String buildLogMessage(Context context, StringBuilder result, boolean isMainProcess, Level level);

    boolean isNewUser();

    String getDeviceId();

    DeviceParams getCachedParams();

    DeviceParams getDeviceParams();

    AppConfig getStore();

    boolean isInstalled();

    boolean isReady();

    void setDeviceParams(DeviceParams params);

    void removeKey(Context context, String key);

    void startSync(final Context context, final InstallConfig configuration, final long timeout, final UploadTask task);

    void sendJson(final Context context, final JSONObject params);

    void storeKeyValue(Context context, String key, String value);

    void storeKey(Context context, final String key);

    void saveJson(Context context, final JSONObject paramsObject);

    void setEventReporter(EventReporter reporter);

    void setConfig(InstallConfig config);

    InstallConfig getConfig();

    void clearConfig(InstallConfig config);

    void applyThreadConfig(ThreadConfig threadConfig, String key);

    void setIdListener(IdStore idListener);

    IdStore getIdStore();

    IdProvider getIdProvider();

    IdResult getIdResult();

    InstallStatus getStatus();

    void logMessage(String msg, Level level);

    void logMessageTagged(String tag, String msg, Level level);

    void stopSync(Context context, InstallConfig configuration, long timeout, UploadTask task);

    void addResultListener(ResultListener2 resultListener);

    void addStatusListener(InstallStatus installStatus);

    void addConfigListener(ConfigListener configListener);

    /**
     * The JsonCallback and ResultListener2 types taken by these two requests are the ones
     * JsonEventListener and ResultEventListener adapt for EventBus.
     */
    void requestWithCallback(boolean direct, JsonCallback callback);

    void requestWithResult(boolean direct, ResultListener2 resultListener);

    void setAccount(Account account);

}
