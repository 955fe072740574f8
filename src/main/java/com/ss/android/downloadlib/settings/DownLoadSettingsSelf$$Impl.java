/*
 * Implements the download settings interface. It serves the A/B settings JSON from an in-memory
 * cache backed by a persistent store, and updateSettings refreshes that store. On a read miss, the
 * stored string is converted to a JSONObject and cached. On an update, the new value is written to
 * the store and the cache entry is removed, so the next read reloads it. When updateSettings gets
 * a null result, it uses the recorded VERSION for this settings key to decide whether to load a
 * local result itself.
 */
package com.ss.android.downloadlib.settings;

import com.bytedance.news.common.service.manager.d;
import com.bytedance.news.common.settings.a.b_2;
import com.bytedance.news.common.settings.a.c_2;
import com.bytedance.news.common.settings.a.e;
import com.bytedance.news.common.settings.api.g;
import com.bytedance.services.apm.api.IEnsure;
import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownLoadSettingsSelf$$Impl implements DownLoadSettingsSelf {
    private static final Gson GSON = new Gson();

    private static final int VERSION = -379006467;

    private final ConcurrentHashMap<String, Object> mStickySettings = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, Object> mTransientSettings = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<>();

    /**
     * Factory handed to b_2.a. It builds a JSONObjectConverter when asked for that class and
     * returns null for any other class.
     */
    private final c_2 mInstanceCreator = new c_2() {
        @Override
        public <T> T a(Class<T> clazz) {
            if (clazz == JSONObjectConverter.class) {
                return (T) new JSONObjectConverter();
            }

            return null;
        }
    };

    private com.bytedance.news.common.settings.api.b.a_2 mExposedManager;

    private g mStorage;

    private IEnsure iEnsure;

    @Override
    public JSONObject getDownloadABSettings() {
        // A cache hit returns at once. A null is never cached, so a missing key is tried against
        // storage again on every call.
        Object value = mCachedSettings.containsKey("bda_download_sdk_ab") ? mCachedSettings.get("bda_download_sdk_ab") : null;
        JSONObject sticky = (JSONObject) value;

        if (sticky == null) {
            // The persisted string is read only when a storage object is present and its d check
            // passes for the key. Otherwise the method returns null.
            if (mStorage != null && mStorage.d("bda_download_sdk_ab")) {
                String persist = mStorage.a("bda_download_sdk_ab");

                sticky = b_2.a(JSONObjectConverter.class, mInstanceCreator).a(persist);
            }

            if (sticky != null) {
                value = sticky;
                mCachedSettings.put("bda_download_sdk_ab", sticky);
            }
        }

        return (JSONObject) value;
    }

    public DownLoadSettingsSelf$$Impl(g storage) {
        mStorage = storage;
        mExposedManager = com.bytedance.news.common.settings.api.b.a_2.a(com.bytedance.news.common.settings.a.a_2.b());
        iEnsure = d.a(IEnsure.class);
    }

    @Override
    public void updateSettings(com.bytedance.news.common.settings.api.d result) {
        com.bytedance.news.common.settings.a.g settingsMeta = com.bytedance.news.common.settings.a.g.a(com.bytedance.news.common.settings.a.a_2.b());
        if (result == null) {
            // With the same recorded VERSION, a local result is loaded only if the two-argument
            // check passes. It is also loaded once when mExposedManager.a() holds and the e check
            // is false, after which d marks the key.
            if (VERSION == settingsMeta.c("download_settings_com.ss.android.downloadlib.settings.DownLoadSettingsSelf")) {
                if (settingsMeta.c("download_settings_com.ss.android.downloadlib.settings.DownLoadSettingsSelf", "bytedanceadsdk")) {
                    result = e.a(com.bytedance.news.common.settings.a.a_2.b()).a("bytedanceadsdk");
                } else {
                    try {
                        if (result == null && mExposedManager.a()) {
                            boolean hasCompleteInit = settingsMeta.e("download_settings_com.ss.android.downloadlib.settings.DownLoadSettingsSelf");
                            if (!hasCompleteInit) {
                                result = e.a(com.bytedance.news.common.settings.a.a_2.b()).a("bytedanceadsdk");
                                settingsMeta.d("download_settings_com.ss.android.downloadlib.settings.DownLoadSettingsSelf");
                            }
                        }
                    } catch (Throwable throwable) {
                        if (iEnsure != null) {
                            iEnsure.ensureNotReachHere(throwable, "isUseOneSpForAppSettings error");
                        }
                    }
                }
            } else {
                // With a different recorded VERSION, the local result is always loaded. VERSION is
                // then recorded unless mExposedManager.a() holds and nothing was loaded.
                result = e.a(com.bytedance.news.common.settings.a.a_2.b()).a("bytedanceadsdk");
                try {
                    if (mExposedManager.a()) {
                        if (result != null) {
                            settingsMeta.a("download_settings_com.ss.android.downloadlib.settings.DownLoadSettingsSelf", VERSION);
                        }
                    } else {
                        settingsMeta.a("download_settings_com.ss.android.downloadlib.settings.DownLoadSettingsSelf", VERSION);
                    }
                } catch (Throwable throwable) {
                    // If the check throws, VERSION is recorded only when a result was loaded.
                    if (result != null) {
                        settingsMeta.a("download_settings_com.ss.android.downloadlib.settings.DownLoadSettingsSelf", VERSION);
                    }
                    if (iEnsure != null) {
                        iEnsure.ensureNotReachHere(throwable, "isUseOneSpForAppSettings error");
                    }
                }
            }
        }

        // Writes happen only with both a result and a storage. Without a storage, neither the
        // store nor the meta is touched.
        if (result != null && mStorage != null) {
            JSONObject localSettings;

            localSettings = result.a();
            if (localSettings != null) {
                if (localSettings.has("bda_download_sdk_ab")) {
                    mStorage.a("bda_download_sdk_ab", localSettings.optString("bda_download_sdk_ab"));
                    // Removing the cached entry makes the next getDownloadABSettings call read and
                    // convert the new string.
                    mCachedSettings.remove("bda_download_sdk_ab");
                }
            }

            mStorage.a();
            settingsMeta.b("download_settings_com.ss.android.downloadlib.settings.DownLoadSettingsSelf", result.c());
        }
    }
}
