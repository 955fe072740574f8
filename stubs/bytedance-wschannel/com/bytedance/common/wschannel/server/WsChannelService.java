package com.bytedance.common.wschannel.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the maker's WebSocket channel SDK service (not served): the app only starts,
 * redirects and subclasses it. It holds no connection: started, it stays idle and is not
 * restarted when killed; it cannot be bound.
 */
public class WsChannelService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
