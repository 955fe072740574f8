/*
 * A WsChannelService subclass whose onStartCommand hands off to a static handler. The handler runs
 * the base class's start logic and may then replace its return value. PatchProxy, given
 * RedirectHolderI.patchRedirect, is asked first.
 */
package com.bytedance.ep.shell.lancet.ws;

import android.content.Intent;

import com.bytedance.common.wschannel.server.WsChannelService;
import com.bytedance.ep.shell.lancet.RedirectHolderI;
import com.bytedance.ep.utils.DeviceUtils2;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;

/**
 * WsChannelService 的启动会被重定向到此服务
 */
public class MainProcessWsChannelService extends WsChannelService {

    /**
     * The base onStartCommand always runs first, so its work still happens when the result is
     * overridden. Where DeviceUtils2.isGoogleDevice() is true, START_NOT_STICKY is returned, and
     * Android then does not recreate the service after killing it.
     */
    public static int handleStartCommand(MainProcessWsChannelService service, Intent intent, int flags, int startId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)},
                service, RedirectHolderI.patchRedirect, false, 29189);
        if (result.isSupported) {
            return (int) result.result;
        } else {
            int result1 = service.callSuperOnStartCommand(intent, flags, startId);
            if (DeviceUtils2.isGoogleDevice()) {
                return START_NOT_STICKY;
            }
            return result1;
        }
    }

    /**
     * This bridge is needed because the static handler cannot call super itself.
     */
    public int callSuperOnStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return handleStartCommand(this, intent, flags, startId);
    }

}
