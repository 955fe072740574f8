/*
 * Fetches settings from the server under a time throttle and merges them into LocalSettingManager.
 * fetch and refresh submit a SettingsFetchTask, which reports back through messages to handleMsg
 * on the main looper. On success each top-level key of the app object is stored, a save is
 * scheduled if anything was stored, and SettingsFacade's listeners are notified with true; on
 * failure they are notified with false. The fetching flag keeps a single task in flight, pending
 * records a forced refresh asked for during a fetch, and lastSuccessTime and lastAttemptTime gate
 * new attempts.
 */
package com.bytedance.ep.settings;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.b.c_2;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ep.settings.callback.SettingsListener;
import com.bytedance.ep.settings.callback.SettingsLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ServerSettingManager implements WeakHandler.IHandler {

  static final int MSG_SETTING_CHECK_SUCCESS = 0;
  static final int MSG_SETTING_CHECK_FAILED = 1;
  static final int ERR_CODE_NO_NETWORK = 1;
  static final int ERR_CODE_REQUEST = 2;
  static final int ERR_CODE_PARSE = 3;
  private static final String TAG = "ServerSettingManager";

  public static ChangeQuickRedirect changeQuickRedirect;
  private static ServerSettingManager instance;
  private final LocalSettingManager settingsManager;
  private WeakHandler handler;
  private Context context;
  /**
   * True from submission until handleMsg gets the task's result; while it is set, fetch does
   * nothing.
   */
  private boolean fetching;
  /**
   * Set by refresh with ignoreThrottle during a running fetch; fetchPending turns it into one more
   * task.
   */
  private boolean pending;
  private long lastSuccessTime;
  private long lastAttemptTime;

  /**
   * All three conditions must hold: more than an hour since the last success, BaseNetworkUtils.c
   * true, and more than two minutes since the last attempt. E.g. with a success at t=0 ms, fetches
   * stay blocked until t=3,600,001 ms even if the last attempt was long ago.
   */
  boolean shouldFetch(long now, Context context) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{now, context}, this, changeQuickRedirect, false, 29032);
    if (proxyResult.isSupported) {
      return (boolean) proxyResult.result;
    }
      final long MIN_UPDATE_INTERVAL = 3600 * 1000;
      final long MIN_ATTEMPT_INTERVAL = 120 * 1000;
      return (now - lastSuccessTime > MIN_UPDATE_INTERVAL) &&
              BaseNetworkUtils.c(context) &&
              (now - lastAttemptTime > MIN_ATTEMPT_INTERVAL);

  }

    private ServerSettingManager() {
        lastSuccessTime = 0;
        lastAttemptTime = 0;
        settingsManager = LocalSettingManager.INSTANCE;
        pending = false;
        fetching = false;
        // Messages are handled on the main looper, so handleMsg, applySettings and the listener
        // callbacks run there.
        handler = new WeakHandler(Looper.getMainLooper(), this);
    }

    /**
     * Lazily creates the single instance, locking only while it is still null.
     */
    static ServerSettingManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 29040);
        if (proxyResult.isSupported) {
            return (ServerSettingManager) proxyResult.result;
        }
        if (instance == null) {
            synchronized (ServerSettingManager.class) {
                if (instance == null) {
                    instance = new ServerSettingManager();
                }
            }
        }
        return instance;
    }

    void fetchPending() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 29041).isSupported) {
            return;
        }
        // Starts the queued fetch only when none is running; unlike fetch it skips shouldFetch,
        // leaves lastAttemptTime unchanged and uses the context stored by the last fetch call.
        if (pending && !fetching) {
            fetching = true;
            c_2.a().submit(new SettingsFetchTask(context, handler));
            pending = false;
        }

    }

    private void onFetchSuccess(SettingsFetchTask.SettingsPayload payload) {
        if (PatchProxy.proxy(new Object[]{payload}, this, changeQuickRedirect, false, 29036).isSupported) {
            return;
        }
        SettingsLogger logger = SettingsFacade.getInstance().getLogger();
        if (logger != null) {
            logger.log(TAG, "onGetSettingOK with data " + payload.appSettings);
        }
        applySettings(payload);
        notifyListeners(true);
    }

  @Override
  public void handleMsg(Message message) {
    if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 29038).isSupported) {
      return;
    }
    switch (message.what) {
      case MSG_SETTING_CHECK_SUCCESS:
        // Clearing fetching before fetchPending lets a forced refresh that arrived during this
        // task start right away.
        fetching = false;
        fetchPending();
        // A success message without a SettingsPayload is dropped without notifying listeners.
        if (message.obj instanceof SettingsFetchTask.SettingsPayload) {
          onFetchSuccess((SettingsFetchTask.SettingsPayload) message.obj);
        }
        break;
      case MSG_SETTING_CHECK_FAILED:
        fetching = false;
        fetchPending();
        notifyListeners(false);
        break;
    }
  }

  private void applySettings(SettingsFetchTask.SettingsPayload payload) {
    if (PatchProxy.proxy(new Object[]{payload}, this, changeQuickRedirect, false, 29039).isSupported) {
      return;
    }
    // Recorded even when the payload has no app object, so the hour-long throttle starts on any
    // successful response.
    lastSuccessTime = System.currentTimeMillis();
    boolean settingsChanged = false;
    if (payload.appSettings != null) {
      settingsChanged = storeSettings(payload.appSettings);
    }
    if (settingsChanged) {
      settingsManager.saveAsync(context);
    }
  }

  private void notifyListeners(boolean updated) {
    if (PatchProxy.proxy(new Object[]{new Byte(updated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29034).isSupported) {
      return;
    }
    SettingsLogger logger = SettingsFacade.getInstance().getLogger();
    if (logger != null) {
      logger.log(TAG, "notifyListeners");
    }
    List<SettingsListener> settingsListeners = SettingsFacade.getInstance().getListeners();
    // Walks from the last listener to the first, passing the flag and the whole cache to each
    // non-null one.
    for (int i = settingsListeners.size() - 1; i >= 0; i--) {
      SettingsListener listener = settingsListeners.get(i);
      if (listener != null) {
        listener.onSettingsWithFlag(updated, settingsManager.getCacheJson());
      }
    }
  }
    private boolean storeSettings(JSONObject settings) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{settings}, this, changeQuickRedirect, false, 29035);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        boolean changed = false;
        // Each top-level key is set on its own, so keys absent from the response keep their old
        // local values and a nested object replaces the local one whole. changed is true for any
        // non-empty object even if every value was equal; saveAsync then writes only if setValue
        // marked a change.
        Iterator it = settings.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            Object value = settings.opt(key);
            settingsManager.setValue(key, value);
            changed = true;
        }
        return changed;
    }

  void fetch(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 29033).isSupported) {
      return;
    }
    long now = System.currentTimeMillis();
    // An in-flight task makes this call a no-op without touching the throttle timestamps.
    if (fetching) {
      return;
    }
    // The application context is kept because the task and fetchPending use it after this call
    // returns.
    this.context = context.getApplicationContext();
    if (shouldFetch(now, context)) {
      // Set before submission, so a failed attempt still blocks retries for two minutes.
      lastAttemptTime = now;
      fetching = true;
      c_2.a().submit(new SettingsFetchTask(this.context, handler));
    }
  }

  void refresh(Context context, boolean ignoreThrottle) {
    if (PatchProxy.proxy(new Object[]{context, new Byte(ignoreThrottle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29037).isSupported) {
      return;
    }
    // Zeroing both timestamps makes the time checks in shouldFetch pass, leaving only the
    // BaseNetworkUtils.c check; a forced request during a running fetch is queued instead of
    // dropped. Without ignoreThrottle this is an ordinary throttled fetch.
    if (ignoreThrottle) {
      // Reset the throttling timestamps so the next fetch is allowed
      if (!shouldFetch(System.currentTimeMillis(), context)) {
        lastSuccessTime = 0;
        lastAttemptTime = 0;
      }
      // A fetch is already running: queue another one for when it finishes
      if (fetching) {
        pending = true;
        return;
      }
    }
    fetch(context);
  }
}
