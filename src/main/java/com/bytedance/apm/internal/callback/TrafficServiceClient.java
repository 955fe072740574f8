/*
 * Forwards traffic messages to a remote ITrafficService and starts local traffic collection when a
 * config turns it on. The first onStateChanged call registers TrafficConfigProvider with
 * ModuleRegistry and binds TrafficTransportService. The connection callbacks then set or clear the
 * shared service field. onMessage and onMessageFlag send through that field only while it is set.
 * They silently drop data when no service is connected or the remote call throws.
 */
package com.bytedance.apm.internal.callback;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.bytedance.apm.internal.traffic.TrafficManager;
import com.bytedance.apm.traffic.config.TrafficConfig;
import com.bytedance.apm.traffic.config.TrafficConfigProvider;
import com.bytedance.apm6.foundation.context.ApmConfig;
import com.bytedance.apm6.module.ModuleRegistry;
import com.bytedance.apm6.traffic.ITrafficService;
import com.bytedance.apm6.traffic.TrafficTransportService;
import com.bytedance.apm6.util.log.ApmLog;

public class TrafficServiceClient implements ResultCallback {

    /**
     * Null until onServiceConnected and again after a disconnect; messages arriving while it is
     * null are dropped, not queued.
     */
    private ITrafficService service;
    private boolean bound = false;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ITrafficService.Stub.asInterface(binder);
        }
    };

    @Override
    public void onMessage(String data) {
        // Read once into a local so the null check and the call use the same reference even if a
        // disconnect clears the field in between.
        ITrafficService trafficService = service;
        if (trafficService != null) {
            try {
                trafficService.sendMessage(data);
            } catch (RemoteException e) {
                // ignore
            }
        }
    }

    @Override
    public void onPayload(TrafficConfig payload) {
        if (ApmConfig.isDebugMode()) {
            ApmLog.d("APM-Traffic-Detail", "SubCollector updateConfig: " + payload.enabled);
        }
        // Only an enabled payload acts here; a disabled one does not stop an already started
        // TrafficManager.
        if (payload.enabled) {
            TrafficManager.getInstance().start();
        }
    }

    @Override
    public void onMessageFlag(String data, boolean flag) {
        ITrafficService trafficService = service;
        if (trafficService != null) {
            try {
                trafficService.sendMessageFlag(data, flag);
            } catch (RemoteException e) {
                // ignore
            }
        }
    }

    @Override
    public void onStateChanged(boolean state, boolean flag) {
        // The flag is never reset, not even on disconnect, so registration and binding happen at
        // most once per instance whatever the arguments are.
        if (bound) {
            return;
        }
        bound = true;
        ModuleRegistry.register(TrafficConfigProvider.class);
        TrafficTransportService.bind(ApmConfig.getContext(), connection);
    }
}
