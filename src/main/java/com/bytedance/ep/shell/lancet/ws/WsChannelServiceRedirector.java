/*
 * Rewrites an explicit Intent aimed at this app's WsChannelService so that it targets
 * MainProcessWsChannelService. redirectIfWsChannelService is the entry point: it tests the intent
 * with isWsChannelService and then calls redirectToMainProcess. That call changes the Intent in
 * place, so the caller must start the same Intent object afterwards.
 */
package com.bytedance.ep.shell.lancet.ws;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.common.wschannel.server.WsChannelService;
import com.bytedance.ep.utils.logging.AppLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 将WsChannelService的启动重定向到主进程的MainProcessWsChannelService
 */
public class WsChannelServiceRedirector {
    public static ChangeQuickRedirect patchRedirect;

    public static void redirectIfWsChannelService(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, null, patchRedirect, true, 29202).isSupported) {
            return;
        }
        if (context == null || intent == null) {
            return;
        }
        // Example: a component of (own package,
        // "com.bytedance.common.wschannel.server.WsChannelService") passes the test and is
        // rewritten. Anything else goes through unchanged.
        if (isWsChannelService(context, intent)) {
            AppLogger.debug("WsChannelServiceLancet", "isWsChannelService:true");
            redirectToMainProcess(context, intent);
            AppLogger.debug("WsChannelServiceLancet", "redirectWsChannelService");
        }
    }

    public static void redirectToMainProcess(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, null, patchRedirect, true, 29201).isSupported) {
            return;
        }
        if (null != intent) {
            // The new component uses the context's package and MainProcessWsChannelService's class
            // name. Extras and action on the intent stay as they were.
            intent.setComponent(new ComponentName(context, MainProcessWsChannelService.class));
        }
    }

    public static boolean isWsChannelService(Context context, Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, intent}, null, patchRedirect, true, 29200);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        if (context == null || intent == null) {
            return false;
        }
        ComponentName componentName = intent.getComponent();
        // An implicit intent (null component) or one naming another package gives false. The class
        // name must equal WsChannelService's exactly, so a subclass name does not match.
        return componentName != null
                && TextUtils.equals(context.getPackageName(), componentName.getPackageName())
                && TextUtils.equals(componentName.getClassName(), WsChannelService.class.getName());
    }
}
