/*
 * Holds the app's settings as one in-memory JSON tree: loadSettings reads it from storage,
 * getValue queries it, setValue changes it, and save or saveAsync writes it back. A value is
 * addressed by a key plus an optional path of keys naming nested objects, so getValue("b", "a")
 * reads data.a.b. setValue raises the mNeedSave flag only when the stored value actually differs,
 * and save writes only while that flag is set, so repeated saves without changes touch storage
 * once. setValue and the serialization step in save share the INSTANCE monitor. Most methods first
 * ask PatchProxy and return its result instead of running their body when isSupported is true.
 */
package com.bytedance.ep.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.b.e;
import com.bytedance.ep.settings.callback.SettingsLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.keva.Keva;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public enum LocalSettingManager {
  INSTANCE;

  private static final String SP_APP_SETTING = "app_setting";
  private static final String KEY_SETTING = "settings";
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set at the end of loadSettings whether parsing succeeded or not; SettingsFacade.addListener
   * checks it before replaying the cache to a new listener.
   */
  private boolean hasLoaded = false;
  /**
   * Null until loadSettings runs; getValue then returns null and save skips the write.
   */
  private JSONObject mDiskCache;
  /**
   * Dirty flag, set by setValue after a real change and cleared atomically by save.
   */
  private AtomicBoolean mNeedSave = new AtomicBoolean(false);
  private static final String TAG = "LocalSettingManager";

  public JSONObject getCacheJson() {
    return mDiskCache;
  }

  public boolean hasLoaded() {
    return hasLoaded;
  }

  public void saveAsync(final Context context) {
    if (PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 29028).isSupported) {
      return;
    }
    // Nothing is scheduled when no change is pending, and save checks the flag again, so two
    // queued saves write only once.
    if (mNeedSave.get()) {
      new e(new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
          if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 29021).isSupported) {
            return;
          }
          save(context);
        }
      }, "LocalSettingManagerSaveThread", true).start();
    }
  }

  public void loadSettings(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 29026).isSupported) {
      return;
    }

    // Keva is read first; an absent key yields the empty default.
    String appSettings = Keva.getRepo("app_setting", Keva.MODE_SINGLE_PROCESS).getString(KEY_SETTING, "");
    // Fall back to the SharedPreferences store when Keva has nothing yet
    if(appSettings.isEmpty()) {
      appSettings = context.getSharedPreferences(SP_APP_SETTING, Context.MODE_PRIVATE).getString(KEY_SETTING,"");
    }
    try {
      Log.d("=====loadsetting==",appSettings);
      // An empty or malformed string makes the JSONObject constructor throw, so the cache becomes
      // an empty object instead of staying null.
      mDiskCache = new JSONObject(appSettings);
    } catch (JSONException e) {
      mDiskCache = new JSONObject();
    }
    hasLoaded = true;
    SettingsLogger mLogger = SettingsFacade.getInstance().getLogger();
    if (mLogger != null) {
      mLogger.log(TAG, "loadAsyncSettings");
    }
  }

  public void save(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 29023).isSupported) {
      return;
    }
    // The flag is cleared before the cache is serialized, so a setValue that lands during the
    // write marks the cache dirty again for the next save.
    if (mNeedSave.compareAndSet(true, false)) {
      if (mDiskCache != null) {
        String content;
        // Taking the same lock that setValue holds keeps a half-applied change out of the
        // serialized text.
        synchronized (INSTANCE) {
          content = mDiskCache.toString();
        }
        // Only Keva is written; the SharedPreferences copy is read as a fallback in loadSettings
        // but never updated.
        com.bytedance.keva.Keva.getRepo("app_setting", Keva.MODE_SINGLE_PROCESS).storeString(KEY_SETTING,content);
        SettingsLogger mLogger = SettingsFacade.getInstance().getLogger();
        if (mLogger != null) {
          mLogger.log(TAG, "save: cache = " + content);
        }

      }
    }
  }

  /**
   * Returns whatever JSON type is stored (Integer, String, JSONObject and so on) cast unchecked to
   * T, or null when the key or any object on the path is missing.
   */
  public <T> T getValue(String key, String... keys) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, keys}, this, changeQuickRedirect, false, 29027);
    if (proxyResult.isSupported) {
      return (T) proxyResult.result;
    }
    return getValueFromSelectedJson(key, mDiskCache, keys);
  }

  private <T> boolean equalsCachedValue(String key, T value, String... keys) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value, keys}, this, changeQuickRedirect, false, 29024);
    if (proxyResult.isSupported) {
      return (boolean) proxyResult.result;
    }
    T cacheValue = getValue(key, keys);
    // JSONObject has no value equality, so objects are compared by their serialized text; other
    // values use equals, which means an Integer 1 and a Long 1 count as different and lead to a
    // write.
    if (value instanceof JSONObject) {
      return TextUtils.equals(value.toString(), cacheValue == null ? null : cacheValue.toString());
    } else {
      return value.equals(cacheValue);
    }
  }

  private <T> T getValueFromSelectedJson(String key, JSONObject data, String... keys) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, data, keys}, this, changeQuickRedirect, false, 29031);
    if (proxyResult.isSupported) {
      return (T) proxyResult.result;
    }
    if (data == null) {
      return null;
    }
    if (keys != null) {
      // Each path key must name a nested object; a missing key or a non-object value ends the walk
      // with null, e.g. keys {"a"} on {"a":5} returns null.
      for (String k : keys) {
        data = data.optJSONObject(k);
        if (data == null) {
          return null;
        }
      }
    }
    return (T) data.opt(key);
  }

  public <T> void setValue(final String key, T value, String... keys) {
    if (PatchProxy.proxy(new Object[]{key, value, keys}, this, changeQuickRedirect, false, 29022).isSupported) {
      return;
    }
    synchronized (INSTANCE) {
      // An unchanged value returns early, so mNeedSave stays false and no disk write follows.
      if (equalsCachedValue(key, value, keys)) {
        return;
      }
      SettingsLogger mLogger = SettingsFacade.getInstance().getLogger();
      if (mLogger != null) {
        mLogger.log(TAG, "setValue with key " + key + " and value " + value.toString());
      }
      setValue(mDiskCache, key, value, keys);
      mNeedSave.set(true);
      return;
    }
  }

  /**
   * Walks the path like getValueFromSelectedJson but creates an empty object for each missing
   * level; a level holding a non-object value is replaced by a new object. Exceptions from put are
   * only printed, so a failed write leaves the tree partly extended.
   */
  private static <T> void setValue(JSONObject root, String key, T value, String... keys) {
    if (PatchProxy.proxy(new Object[]{root, key, value, keys}, null, changeQuickRedirect, true, 29030).isSupported) {
      return;
    }

    try {
      JSONObject curJson = root, temp;
      if (keys != null) {
        for (String k : keys) {
          temp = curJson.optJSONObject(k);
          if (temp == null) {
            temp = new JSONObject();
            curJson.put(k, temp);
          }
          curJson = temp;
        }
      }
      curJson.put(key, value);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
