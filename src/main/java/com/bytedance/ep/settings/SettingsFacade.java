/*
 * Single entry point tying LocalSettingManager and ServerSettingManager together for callers. init
 * must run first: it stores the context, config and server base URL and sets initialized, and
 * until then syncSettings, saveSettings, sync, setValue and setValueAndNotify return without
 * effect. Reads go through getSettingOrDefault, which adapts stored JSON numbers to the default's
 * type, and writes go through setValueAndNotify. Three kinds of observers are kept:
 * SettingsListeners that receive the whole cache, one ChangeListener, and a set of EventListener2s
 * that hear individual writes.
 */
package com.bytedance.ep.settings;

import android.content.Context;

import com.bytedance.ep.settings.callback.ChangeListener;
import com.bytedance.ep.settings.callback.EventListener2;
import com.bytedance.ep.settings.callback.SettingsConfig;
import com.bytedance.ep.settings.callback.SettingsListener;
import com.bytedance.ep.settings.callback.SettingsLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class SettingsFacade {

  public static ChangeQuickRedirect changeQuickRedirect;
  private static volatile SettingsFacade instance;
  private final LocalSettingManager localManager;
  private final ServerSettingManager serverManager;
  /**
   * A CopyOnWriteArrayList; ServerSettingManager.notifyListeners reads it by index while
   * addListener may append.
   */
  private final List<SettingsListener> listeners;
  /**
   * Static, so SettingsFetchTask reads it through getConfig without holding an instance.
   */
  private static SettingsConfig config;
  private Context context;
  /**
   * A HashSet, so duplicate listeners are dropped and notification order is unspecified.
   */
  private HashSet<EventListener2> eventListeners = new HashSet<>();
  private SettingsLogger logger;
  private ChangeListener changeListener;
  private boolean initialized = false;

  static SettingsConfig getConfig() {
    return config;
  }

  List<SettingsListener> getListeners() {
    return listeners;
  }

  public SettingsLogger getLogger() {
    return logger;
  }

  private SettingsFacade() {
    this.serverManager = ServerSettingManager.getInstance();
    this.localManager = LocalSettingManager.INSTANCE;
    this.listeners = new CopyOnWriteArrayList<>();
  }

  public void loadLocalSettings() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 29044).isSupported) {
      return;
    }
    localManager.loadSettings(context);
  }

  public JSONObject getCacheJson() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 29050);
    if (proxyResult.isSupported) {
      return (JSONObject) proxyResult.result;
    }
    return localManager.getCacheJson();
  }

  public static SettingsFacade getInstance() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 29045);
    if (proxyResult.isSupported) {
      return (SettingsFacade) proxyResult.result;
    }
    if (instance == null) {
      synchronized (SettingsFacade.class) {
        if (instance == null) {
          instance = new SettingsFacade();
        }
      }
    }
    return instance;
  }

  public void setChangeListener(ChangeListener changeListener) {
    this.changeListener = changeListener;
  }

  public void syncSettings(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 29047).isSupported) {
      return;
    }
    if (!initialized) {
      return;
    }
    sync(context, false);
  }

  public void saveSettings(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 29051).isSupported) {
      return;
    }
    if (!initialized) {
      return;
    }
    localManager.saveAsync(context);
  }

  public void addListener(SettingsListener listener) {
    if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 29046).isSupported) {
      return;
    }
    // Duplicates are ignored. If local settings are already loaded, the new listener gets the
    // current cache at once through onSettings; otherwise it first hears from the next server
    // result.
    if (listeners.contains(listener)) {
      return;
    }
    this.listeners.add(listener);
    if (localManager.hasLoaded()) {
      if (null != listener) {
        listener.onSettings(localManager.getCacheJson());
      }
    }
  }

  public void addEventListener(EventListener2 listener) {
    if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 29053).isSupported) {
      return;
    }
    eventListeners.add(listener);
  }

  public void sync(Context context, boolean ignoreThrottle) {
    if (PatchProxy.proxy(new Object[]{context, new Byte(ignoreThrottle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29052).isSupported) {
      return;
    }
    if (!initialized) {
      return;
    }
    this.serverManager.refresh(context, ignoreThrottle);
  }

  /**
   * Not guarded against repeat calls: a second call replaces the context, the static
   * SettingsFetchTask.baseUrl used by later tasks, and the config.
   */
  public void init(Context context, String apiDomain, SettingsConfig settingsConfig) {
    this.context = context;
    this.initialized = true;
    SettingsFetchTask.baseUrl = apiDomain;
    SettingsFacade.config = settingsConfig;
  }

  public <T> T getSettingOrDefault(String key, T defaultValue, String... keys) {

    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, defaultValue, keys}, this, changeQuickRedirect, false, 29049);
    if (proxyResult.isSupported) {
      return (T) proxyResult.result;
    }
    Object value = this.localManager.getValue(key, keys);
    // With a null default the raw stored value is returned; a missing value gives the default, and
    // a value of exactly the default's class is returned as is.
    if (defaultValue == null) {
      //noinspection unchecked
      return (T) value;
    }
    if (value == null || value.getClass() == defaultValue.getClass()) {
      //noinspection unchecked
      return value == null ? defaultValue : (T) value;
    }

    // Other mismatches convert through the value's text: Integer to Long, Float or Integer to
    // Double, e.g. stored 3 with default 0L gives 3L. Any other pair, such as a String with a
    // Boolean default, gives the default.
    if (value != null && value.getClass() == Integer.class
            && defaultValue.getClass() == Long.class) {
      //noinspection unchecked
      return (T) Long.valueOf(value.toString());
    } else if (value != null && (value.getClass() == Float.class || value.getClass() == Integer.class)
            && defaultValue.getClass() == Double.class) {
      //noinspection unchecked
      return (T) Double.valueOf(value.toString());
    }
    return defaultValue;
  }

  public <T> void setValue(String key, T value, String... keys) {
    if (PatchProxy.proxy(new Object[]{key, value, keys}, this, changeQuickRedirect, false, 29042).isSupported) {
      return;
    }
    if (!initialized) {
      return;
    }
    // Writes made through setValue are silent, so changeListener is informed.
    setValueAndNotify(false, key, value, keys);
  }

  public <T> void setValueAndNotify(boolean notifyListener, String key, T value, String... keys) {
    if (PatchProxy.proxy(new Object[]{new Byte(notifyListener ? (byte) 1 : (byte) 0), key, value, keys}, this, changeQuickRedirect, false, 29048).isSupported) {
      return;
    }
    if (!initialized) {
      return;
    }
    this.localManager.setValue(key, value, keys);
    // changeListener hears only silent writes, while every EventListener2 hears each write
    // together with the flag; both fire even when LocalSettingManager found the value unchanged
    // and stored nothing.
    if (!notifyListener && changeListener != null) {
      changeListener.onSettingValueSet(key, keys);
    }
    for (EventListener2 eventListener : eventListeners) {
      eventListener.onSettingChanged(notifyListener, key, value, keys);
    }
  }
}
