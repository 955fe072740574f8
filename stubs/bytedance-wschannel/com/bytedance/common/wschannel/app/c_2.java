package com.bytedance.common.wschannel.app;

import com.bytedance.common.wschannel.event.a_2;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import org.json.JSONObject;

/**
 * Stand-in for the maker's WebSocket channel SDK (not served): a listener of the channel's
 * messages and of its connection events.
 */
public interface c_2 {
    void onReceiveMsg(WsChannelMsg msg);

    void onReceiveConnectEvent(a_2 event, JSONObject json);
}
