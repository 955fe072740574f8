package com.bytedance.common.wschannel;

import com.bytedance.common.wschannel.app.c_2;
import com.bytedance.common.wschannel.event.a_2;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's WebSocket channel SDK's connection (not served; its frontier server is
 * not on this machine): one channel of the app in this process. Opened with the app's headers and
 * listener, it is connected and tells the listener so (state 4); closed, it tells state 3. What the
 * server side pushes (receive) reaches the listener while connected; what the app sends is kept in
 * order for the server side to take (takeSent). Nothing is sent or received while closed.
 */
public final class WsChannel {
    public static final int STATE_CONNECT_CLOSED = 3;
    public static final int STATE_CONNECTED = 4;

    private static final WsChannel INSTANCE = new WsChannel();

    private final List<WsChannelMsg> sent = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private volatile c_2 listener;
    private volatile boolean connected;

    private WsChannel() {
    }

    public static WsChannel get() {
        return INSTANCE;
    }

    public void open(Map<String, String> headers, c_2 listener) {
        synchronized (this) {
            this.headers.clear();
            if (headers != null) {
                this.headers.putAll(headers);
            }
            this.listener = listener;
            connected = true;
        }
        notifyState(STATE_CONNECTED);
    }

    public void close() {
        if (!connected) {
            return;
        }
        connected = false;
        notifyState(STATE_CONNECT_CLOSED);
    }

    public boolean isConnected() {
        return connected;
    }

    /** The headers the channel was last opened with. */
    public synchronized Map<String, String> getHeaders() {
        return new LinkedHashMap<>(headers);
    }

    /** Sends a message; false when the channel is closed. */
    public boolean send(WsChannelMsg msg) {
        if (!connected) {
            return false;
        }
        synchronized (sent) {
            sent.add(msg);
        }
        return true;
    }

    /** The messages sent since the last call, in order. */
    public List<WsChannelMsg> takeSent() {
        synchronized (sent) {
            List<WsChannelMsg> out = new ArrayList<>(sent);
            sent.clear();
            return Collections.unmodifiableList(out);
        }
    }

    /** A message pushed by the server side: handed to the listener while connected. */
    public boolean receive(WsChannelMsg msg) {
        c_2 target = listener;
        if (!connected || target == null) {
            return false;
        }
        target.onReceiveMsg(msg);
        return true;
    }

    private void notifyState(int state) {
        c_2 target = listener;
        if (target == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("state", state);
        } catch (JSONException e) {
            // a plain int always fits
        }
        target.onReceiveConnectEvent(new a_2(), json);
    }
}
