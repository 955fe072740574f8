/*
 * Owns the live socket channels, one per channel id, and applies commands to them. handleItem
 * switches on a WsManagerItem type to register, close, report foreground/background, pass on
 * network changes, send a message or apply changed connect parameters. handleMsg reposts items
 * onto a private handler thread so they run in order there. appMap holds the last registration
 * info and channelMap the open channels, and the two are updated under different monitors. In the
 * other direction, channel callbacks carry connection info and raw frames to the SocketListener,
 * and a new connection triggers an app-state report when that feature is enabled.
 */
package com.edu.classroom.wschannel.listener;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.WeakHandler;
import com.edu.classroom.wschannel.SocketStateStore;
import com.edu.classroom.wschannel.WsChannelConfig;
import com.edu.classroom.wschannel.WsChannelLog;
import com.edu.classroom.wschannel.api.WsAppInfo;
import com.edu.classroom.wschannel.codec.WsChannelCodec;
import com.edu.classroom.wschannel.channel.WsChannel;
import com.edu.classroom.wschannel.channel.WsChannelCallback;
import com.edu.classroom.wschannel.channel.WsChannelFactory;
import com.edu.classroom.wschannel.model.SocketState;
import com.edu.classroom.wschannel.model.WsChannelMsg;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class WsChannelManager implements WeakHandler.IHandler, WsChannelCallback {

    private final Object lock = new Object();
    /**
     * Supplies sequence ids for outgoing messages that arrive without one; the first id assigned
     * is 1.
     */
    private AtomicLong seqIdCounter = new AtomicLong(0);
    private final Context context;
    private final WeakHandler handler;
    private SocketListener listener;
    /**
     * Started in the constructor. Its looper backs the handler, so every posted task runs on this
     * one thread, one at a time.
     */
    private final HandlerThread handlerThread = new HandlerThread("com/edu/classroom/wschannel");
    /**
     * Starts as background and changes only in handleAppState. It feeds the IsBackground header
     * and the is_background connect parameter.
     */
    private boolean foreground = false;
    private boolean isForeground() {
        return foreground;
    }

    private Map<Integer, WsAppInfo> appMap = new ConcurrentHashMap<>();
    private Map<Integer, WsChannel> channelMap = new ConcurrentHashMap<>();

    public WsChannelManager(Context context, SocketListener callback) {
        this.context = context.getApplicationContext();
        this.handlerThread.start();
        this.handler = new WeakHandler(handlerThread.getLooper(), this);
        this.listener = callback;
    }

    /**
     * Builds and encodes the app-state report, an empty payload whose IsBackground header is "0"
     * in the foreground and "1" otherwise. The bytes depend only on the foreground flag at the
     * moment of the call.
     */
    private byte[] buildAppStateMessage() {
        WsChannelMsg msg = WsChannelMsg.Builder.create(Integer.MAX_VALUE)
                .setMethod(4).setService(9000).setLogId(1008601L)
                .setPayload(new byte[0]).setPayloadType("pb").setPayloadEncoding("pb")
                .addHeader("IsBackground", (isForeground() ? "0" : "1")).build();
        return WsChannelCodec.getInstance().encode(msg);
    }


    private void postTask(Runnable runnable) {
        this.handler.post(runnable);
    }

    private void sendCurrentState(final WsChannel wsChannel) {
        wsChannel.sendMessage(buildAppStateMessage());
    }

    private void trySyncCurrentState(final WsChannel wsChannel) {
        WsChannelLog.INSTANCE.d("WsChannelManager.trySyncCurrentState()");
        if (!WsChannelConfig.getInstance().isAppStateReportEnabled()) {
            return;
        }

        // The send runs on the handler thread rather than on the channel's callback thread.
        postTask(new Runnable() {
            @Override
            public void run() {
                sendCurrentState(wsChannel);
            }
        });
    }

    private void sendAppStateChange(Collection<WsChannel> wsChannelList) {
        WsChannelLog.INSTANCE.d("WsChannelManager.sendAppStateChangeEvent()");
        if (!WsChannelConfig.getInstance().isAppStateReportEnabled()) {
            return;
        }

        // Encoded once, and the same bytes are reused for every channel.
        byte[] bytes = buildAppStateMessage();
        for (WsChannel wsChannel : wsChannelList) {
            wsChannel.sendMessage(bytes);
        }
    }

    private void closeChannel(WsManagerItem wsManagerItem) {
        int channelId = wsManagerItem.getChannelId();

        // Each map is cleared under its own monitor. Closing an id that is in neither map is a
        // no-op.
        synchronized (this) {
            appMap.remove(channelId);
        }

        WsChannel wsChannel;
        synchronized (lock) {
            wsChannel = channelMap.remove(channelId);
        }
        if (wsChannel == null)  {
            return;
        }
        wsChannel.destroy();
    }

    private void handleAppState(WsManagerItem wsManagerItem) {
        int state = wsManagerItem.getAppState();

        // Only 1 counts as foreground; any other value, such as 0 or 2, means background.
        foreground = (state == 1);

        // Channels get the report before onAppStateChanged. The report is skipped when reporting
        // is disabled, but the callback still runs.
        sendAppStateChange(channelMap.values());

        //传递给channel
        for (WsChannel wsChannel : channelMap.values()) {
            if (wsChannel != null) {
                wsChannel.onAppStateChanged(state);
            }
        }
    }

    private void handleNetworkState(WsManagerItem wsManagerItem) {
        int state = wsManagerItem.getNetworkState();
        for (WsChannel wsChannel : channelMap.values()) {
            if (wsChannel != null) {
                wsChannel.onNetworkStateChanged(state);
            }
        }
    }

    private void handleSendMessage(WsManagerItem serverItem) {
        WsChannelMsg wsChannelMsg = serverItem.getMsg();
        // A zero or negative seq id is replaced by the next counter value, so the first two such
        // messages get 1 and 2. A positive id is kept.
        if (wsChannelMsg.getSeqId() <= 0) {
            wsChannelMsg.setSeqId(seqIdCounter.incrementAndGet());
        }
        int channelId = wsChannelMsg.getChannelId();

        WsChannel wsChannel = null;
        wsChannel = channelMap.get(channelId);
        // A message for a channel id with no open channel is dropped silently.
        if (wsChannel != null) {
            byte[] bytes = WsChannelCodec.getInstance().encode(wsChannelMsg);
            wsChannel.sendMessage(bytes);
        }

    }

    @Override
    public void handleMsg(Message msg) {
        if (msg == null) return;
        WsChannelLog.INSTANCE.d("WsChannelManager.handleMsg() msg=" + msg);
        if (msg.obj instanceof WsManagerItem) {
            final WsManagerItem item = (WsManagerItem) msg.obj;
            // The item is reposted instead of handled inline, which queues it behind tasks already
            // waiting on this thread.
            postTask(new Runnable() {
                @Override
                public void run() {
                    handleSyncState(item);
                }
            });
        }
    }

    private void registerChannel(WsAppInfo wsApp) {
        if (wsApp == null) {
            return;
        }
        WsChannelLog.INSTANCE.d("WsChannelManager.doRegisterChannel()");
        int channelId = wsApp.getChannelId();

        // Three cases, decided by WsAppInfo.equals. If the same info is already stored, a
        // connection opens only when no channel exists. If no info is stored, it is stored and a
        // connection opens. Different info goes to handleParamChange, which stores it there.
        boolean openConnection = false, onParamChange = false;
        synchronized (this) {
            WsAppInfo appInfo = appMap.get(channelId);
            WsChannel wsChannel = channelMap.get(channelId);
            if (appInfo != null && wsApp.equals(appInfo)) {
                if (wsChannel == null) {
                    openConnection = true;
                }
            } else if (appInfo == null) {
                appMap.put(channelId, wsApp);
                openConnection = true;
            } else {//参数发生变更
                onParamChange = true;
            }

        }

        if (openConnection) {
            tryOpenConnection(wsApp);
        } else if (onParamChange) {
            handleParamChange(wsApp);
        }

    }

    private void handleParamChange(WsAppInfo wsApp) {
        if (wsApp == null) return;
        WsChannelLog.INSTANCE.d("WsChannelManager.doOnParamChange() wsApp=" + wsApp);

        int channelId = wsApp.getChannelId();
        WsChannel wsChannel = channelMap.get(channelId);
        synchronized (this) {
            WsAppInfo appInfo = appMap.get(channelId);
            if (wsChannel == null) {
                return;
            } else if (appInfo == null || !wsApp.equals(appInfo) || !wsChannel.isConnected() ) {
                appMap.put(channelId, wsApp);
            } else {
                return;
            }
        }

        wsChannel.onParameterChange(buildConnectParams(wsApp), wsApp.getUrls());
    }

    private void tryOpenConnection(WsAppInfo wsApp) {
        if (wsApp == null) return;
        WsChannelLog.INSTANCE.d("WsChannelManager.tryOpenConnection() wsApp=" + wsApp);

        WsChannel wsChannel;
        // Lookup and creation share lock, so two calls for one channel id cannot both create a
        // channel.
        synchronized (lock) {
            wsChannel = channelMap.get(wsApp.getChannelId());
            if (wsChannel == null) {
                wsChannel = WsChannelFactory.create(wsApp.getChannelId(), this);
                wsChannel.init(context, wsChannel);
                channelMap.put(wsApp.getChannelId(), wsChannel);
            }
        }

        // An already-connected channel is not reopened. Instead the stored state is replayed to
        // the listener, so a repeated registration still gets a state callback.
        if (wsChannel.isConnected()) {
            SocketState state = SocketStateStore.getState(wsApp.getChannelId());
            if (state != null && listener != null) {
                listener.onStateChanged(state);
            }
            return;
        }

        // Open failures are logged and not rethrown, and the channel stays in channelMap.
        try {
            wsChannel.openConnection(buildConnectParams(wsApp), wsApp.getUrls());
        }
        catch (Throwable e) {
            WsChannelLog.INSTANCE.e("WsChannelManager.tryOpenConnection()", e, null);
        }

    }

    private Map<String, Object> buildConnectParams(WsAppInfo wsApp) {
        Map<String, Object> connectMap = new HashMap<>();
        connectMap.put("app_key", wsApp.getAppKey());
        connectMap.put("fpid", wsApp.getFpid());
        connectMap.put("sdk_version", 2);
        connectMap.put("platform", 0);
        connectMap.put("app_version", wsApp.getAppVersion()); //应用版本号
        connectMap.put("aid", wsApp.getAid());
        connectMap.put("device_id", wsApp.getDeviceId());
        connectMap.put("iid", wsApp.getInstallId());
        connectMap.put("channel_id", wsApp.getChannelId());
        connectMap.put("header_extra", wsApp.getHeaderExtra());

        String extra = wsApp.getExtra();
        if (extra == null) {
            extra = "";
        }

        // With reporting enabled, is_background is joined onto extra. For example, "" becomes
        // "is_background=1" in the background, and "a=1" in the foreground becomes
        // "a=1&is_background=0". An extra whose first '&' segment is empty is replaced instead of
        // appended to.
        if (WsChannelConfig.getInstance().isAppStateReportEnabled()) {
            String[] split = extra.split("&");
            String bgAppEnable ="&is_background=" + (isForeground() ? "0" : "1");
            if (split.length <= 0 || TextUtils.isEmpty(split[0])) {
                extra = "is_background=" + (isForeground() ? "0" : "1");
            } else {
                extra += bgAppEnable;
            }

        }
        connectMap.put("extra", extra);


        return connectMap;
    }

    /**
     * 分发处理
     */
    public void handleItem(WsManagerItem wsManagerItem) {
        if (wsManagerItem == null) {
            return;
        }
        WsChannelLog.INSTANCE.d("WsChannelManager.doHandleWsManagerItem() wsManagerItem=" + wsManagerItem);
        // Any throwable from a handler is caught here and logged with the item's text, so it never
        // reaches the handler thread.
        try {
            switch (wsManagerItem.getType()) {
                case WsManagerItem.REGISTER://注册某个channel开始连接
                    registerChannel(wsManagerItem.getApp());
                    break;

                case WsManagerItem.CLOSE://关闭某个wschannel
                    closeChannel(wsManagerItem);
                    break;

                case WsManagerItem.APP_STATE://应用切前台，回后台
                    handleAppState(wsManagerItem);
                    break;

                case WsManagerItem.NETWORK_STATE://网络连接状态发生变更
                    handleNetworkState(wsManagerItem);
                    break;

                case WsManagerItem.SEND_MESSAGE://发送WsChannelMsg
                    handleSendMessage(wsManagerItem);
                    break;

                case WsManagerItem.ON_PARAM_CHANGE:
                    handleParamChange(wsManagerItem.getApp());
                    break;

                default:
                    break;
            }
        } catch (Throwable throwable) {
            Bundle extra = new Bundle();
            extra.putString("wsManagerItem", wsManagerItem.toString());
            WsChannelLog.INSTANCE.e("WsChannelManager.doHandleWsManagerItem error", throwable, extra);
        }
    }

    private void handleSyncState(WsManagerItem wsManagerItem) {
        handleItem(wsManagerItem);
    }

    @Override
    public void onReceiveCronetConnection(WsChannel wsChannel, int channelId, JSONObject info) {
        WsChannelLog.INSTANCE.d("WsChannelManager.onReceiveCronetConnection()");
        // Connection info that is null is ignored, so no state is reported and no app-state sync
        // is sent.
        if (info == null) return;
        try {
            // The channel id is added so SocketState.fromJson can fill it in. A failed put is only
            // printed, and the state is built anyway.
            info.put("channel_id", channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final SocketState state = SocketState.fromJson(info);
        if (listener != null) {
            listener.onStateChanged(state);
        }

        // Every connection callback, whatever its state, schedules an app-state report to that
        // channel when reporting is enabled.
        trySyncCurrentState(wsChannel);

    }

    @Override
    public void onMessage(int channelId, byte[] message) {
        if (listener == null) {
            return;
        }
        // Raw frames are forwarded undecoded, on the thread that delivered them.
        listener.onBinaryMessage(channelId, message);
    }
}
