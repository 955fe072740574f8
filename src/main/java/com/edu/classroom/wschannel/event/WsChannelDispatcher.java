/*
 * Routes decoded events to per-channel listeners, with handleClientItem switching on the item
 * type. A connection change has its integer code mapped to a ConnectionState and recorded in
 * SocketStateStore, then goes to that channel's listeners as an event along with the state's JSON.
 * Payloads go to the listeners' onMessage. A bulk sync only updates the store and notifies nobody.
 * The listener map is supplied by the caller and only read here, and a channel id with no entry
 * drops the event.
 */
package com.edu.classroom.wschannel.event;

import com.edu.classroom.wschannel.SocketStateStore;
import com.edu.classroom.wschannel.WsChannelLog;
import com.edu.classroom.wschannel.api.WsChannelListener;
import com.edu.classroom.wschannel.event.ConnectionState;
import com.edu.classroom.wschannel.event.ConnectionStateEvent;
import com.edu.classroom.wschannel.model.SocketState;
import com.edu.classroom.wschannel.model.WsChannelMsg;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class WsChannelDispatcher {
    /**
     * Keyed by channel id. Each set is iterated over a snapshot, so listeners added or removed
     * during a dispatch do not affect that pass.
     */
    private Map<Integer, CopyOnWriteArraySet<WsChannelListener>> listeners;

    public WsChannelDispatcher(Map<Integer, CopyOnWriteArraySet<WsChannelListener>> listeners) {
        this.listeners = listeners;
    }

    private void onReceive(WsChannelMsg wsChannelMsg)  {
        if (wsChannelMsg == null)  return;
        WsChannelLog.INSTANCE.d("WsChannelDispatcher.onReceive()");

        // 分发给相关WsChannel
        dispatchMessageEvent(wsChannelMsg.getChannelId(), wsChannelMsg);
    }


    private void handleConnection(ClientItem clientItem) {
        SocketState state = clientItem.getState();
        if (state == null) {
            return;
        }

        int connectionState = state.getConnectionState();
        int channelId = state.getChannelId();

        // The event carries the mapped enum while the raw state goes along as JSON, so listeners
        // get both forms.
        ConnectionState syncConnection = syncConnectState(channelId, connectionState);
        ConnectionStateEvent event = new ConnectionStateEvent(syncConnection, state.getChannelId());

        //分发给相关WsChannel
        dispatchConnectionEvent(channelId, event, state.toJson());
    }

    public void handleClientItem(ClientItem clientItem) {
        if (clientItem == null) return;
        WsChannelLog.INSTANCE.d("WsChannelDispatcher.handleClientItem()");

        switch (clientItem.getType()) {
            case ClientItem.RECEIVE_CONNECTION_STATE:
                handleConnection(clientItem);
                break;
            case ClientItem.RECEIVE_MESSAGE_PAYLOAD:
                onReceive(clientItem.getMsg());
                break;
            case ClientItem.SYNC_CONNECT_STATE:
                List<SocketState> states = clientItem.getStates();
                // A missing list ends handling at once, and null entries inside the list are
                // skipped.
                if (states == null) return;

                Iterator<SocketState> iterator = states.iterator();
                while (iterator.hasNext()) {
                    SocketState next = iterator.next();
                    if (next != null) {
                        syncConnectState(next.getChannelId(), next.getConnectionState());
                    }

                }

                break;
            default:

                break;
        }
    }

    /**
     * Maps the raw code to an enum and records it for the channel: 1 is CONNECTING, 2
     * CONNECT_FAILED, 3 CONNECT_CLOSED and 4 CONNECTED. Anything else, such as 0 or 5, becomes
     * CONNECTION_UNKNOWN, which is still stored. For example, value 4 on channel 7 stores
     * CONNECTED for channel 7 and returns it.
     */
    private ConnectionState syncConnectState(int channelId, int value) {
        WsChannelLog.INSTANCE.d("WsChannelDispatcher.syncConnectState()");

        ConnectionState connectionState = ConnectionState.CONNECTION_UNKNOWN;
        if (value == 1) {
            connectionState = ConnectionState.CONNECTING;
        } else if (value == 2) {
            connectionState = ConnectionState.CONNECT_FAILED;
        } else if (value == 3) {
            connectionState = ConnectionState.CONNECT_CLOSED;
        } else if (value == 4) {
            connectionState = ConnectionState.CONNECTED;
        }

        SocketStateStore.setConnectionState(channelId, connectionState);
        return connectionState;
    }


    private void dispatchMessageEvent(int channelId,WsChannelMsg payload) {
        CopyOnWriteArraySet<WsChannelListener> wsChannelListeners = listeners.get(channelId);
        if (wsChannelListeners == null) {
            return;
        }
        WsChannelLog.INSTANCE.d("WsChannelDispatcher.dispatchMessageEvent() listeners=" + wsChannelListeners.size());


        // Listeners run synchronously on the caller's thread in set order. A listener that throws
        // stops delivery to the rest of this set.
        for (WsChannelListener listener : wsChannelListeners) {
            if (listener != null) {
               listener.onMessage(payload);
            }
        }
    }

    private void dispatchConnectionEvent(int channelId,ConnectionStateEvent event, JSONObject msg) {
        CopyOnWriteArraySet<WsChannelListener> wsChannelListeners = listeners.get(channelId);
        if (wsChannelListeners == null) {
            return;
        }

        for (WsChannelListener listener : wsChannelListeners) {
            if (listener != null) {
                listener.onEvent(event, msg);
            }
        }

    }

}
