/*
 * Implements the alive-monitor service by forwarding each call to one of two singletons:
 * HookMonitor, which gives the user-active handler and a hook helper, or MonitorManager, whose
 * core holds this process's start info. Each method that takes a Context passes it on to fetch the
 * helper or the manager.
 */
package com.ss.alive.monitor;

import android.content.Context;

import com.bytedance.android.push.service.manager.annotation.ServiceProvider;
import com.bytedance.android.service.manager.alive.monitor.AliveMonitorService;
import com.bytedance.android.service.manager.alive.monitor.IMonitorCallback;
import com.ss.alive.monitor.hook.HookMonitor;

import org.json.JSONObject;

/**
 * Keeps no state of its own, so every result comes from those singletons.
 */
@ServiceProvider
public class AliveMonitorServiceProvider implements AliveMonitorService {
    @Override
    public void onUserActive() {
        HookMonitor.getInstance().getUserActiveHandler().onUserActive();
    }

    @Override
    public JSONObject getProcessStartInfoObject(Context context) {
        // The first call builds the manager and its core. The result is null when the core holds
        // no start info, otherwise whatever ProcessStartInfo.toJson returns.
        return MonitorManager.getInstance(context).getMonitorCore().getStartInfo();
    }

    @Override
    public boolean hasHookActivityManagerSuccess(Context context) {
        return HookMonitor.getInstance().getHookHelper(context).hasHookActivityManager();
    }

    @Override
    public boolean hasHookActivityTaskManagerSuccess(Context context) {
        return HookMonitor.getInstance().getHookHelper(context).hasHookActivityTaskManager();
    }

    @Override
    public void monitorAssociationStart(Context context) {
        HookMonitor.getInstance().getHookHelper(context).monitorAssociationStart();
    }

    @Override
    public void monitorAssociationStart(Context context, IMonitorCallback callback) {
        // Same as the overload above, but hands the callback on to the hook helper.
        HookMonitor.getInstance().getHookHelper(context).monitorAssociationStart(callback);
    }
}
