/*
 * An Android service that hands every start intent to the shared PushServiceManager and gives
 * clients a binder for registering or unregistering a push callback. The constructor builds one
 * stub, and every onBind returns it, so all bound clients share it. Both stub methods fetch the
 * manager with this service as the context. onStartCommand keeps the platform's restart mode
 * unless the push config asks for not-sticky.
 */
package com.bytedance.push.self.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.push.self.INotifyService;
import com.bytedance.push.self.IPushAppCallback;
import com.ss.android.pushmanager.app.config.PushConfig;
import com.ss.android.ug.bus.ServiceLocator;

public class BDPushService extends Service implements WeakHandler.IHandler {
    /**
     * Created once per service instance in the constructor and returned from each onBind call.
     */
    private INotifyService.NotifyServiceStub notifyBinder;

    public BDPushService() {
        notifyBinder = new INotifyService.NotifyServiceStub() {
            @Override
            public void unregisterPushApp(IPushAppCallback iPushAppCallback) {
                try {
                    // The app id is read through the binder from the callback; if that remote call
                    // fails, the trace is printed, nothing is unregistered, and the debug log
                    // below still runs.
                    PushServiceManager.getInstance(BDPushService.this).unregisterPushApp(iPushAppCallback.getAppId());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if (Logger.debug()) {
                    Logger.d("PushService", "INotifyService.Stub() unRegisterPushApp");
                }
            }

            @Override
            public void registerPushApp(IPushAppCallback iPushAppCallback) {
                // Registration passes the whole callback, while unregistration uses only its app
                // id.
                PushServiceManager.getInstance(BDPushService.this).registerPushApp(iPushAppCallback);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        // Android passes a null intent when it restarts a sticky service, and it is forwarded here
        // unchanged.
        PushServiceManager.getInstance(this).handleIntent(intent);
        // The superclass value is the platform's default restart mode, and it is kept unless the
        // config check below overrides it.
        i = super.onStartCommand(intent, i, i2);
        // 2 is START_NOT_STICKY
        if (ServiceLocator.getService(PushConfig.class).isStartNotSticky()) {
            return 2;
        }
        return i;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.notifyBinder;
    }

    @Override
    public void handleMsg(Message message) {
    }
}
