/*
 * Carries one event from the message processor to the dispatcher. The type string picks which
 * field matters: a single SocketState for a connection change, a list of states for a bulk sync,
 * or a decoded WsChannelMsg for a payload. Only the type is set at construction, so the matching
 * setter must be called before the item is handed on.
 */
package com.edu.classroom.wschannel.event;

import com.edu.classroom.wschannel.model.SocketState;
import com.edu.classroom.wschannel.model.WsChannelMsg;

import java.util.List;

public class ClientItem {
    public static final String RECEIVE_MESSAGE_PAYLOAD = "edu.drariza.wschannel.receive.payload";
    public static final String SYNC_CONNECT_STATE = "edu.drariza.wschannel.syncconnectstate";
    public static final String RECEIVE_CONNECTION_STATE = "edu.drariza.wschannel.receive.connection";

    private String type;
    private SocketState state;
    private List<SocketState> states;
    private WsChannelMsg msg;

    public String getType() {
        return type;
    }

    public SocketState getState() {
        return state;
    }

    public List<SocketState> getStates() {
        return states;
    }

    public WsChannelMsg getMsg() {
        return msg;
    }

    /**
     * Only the type and, when present, the message appear here; the state fields are left out.
     */
    @Override
    public String toString() {
        String string = "ClientItem type=" + type;
        if (msg != null) {
            string += ";wsChannelMsg=" + msg.toString();
        }

        return string;
    }

    public ClientItem(String type) {
        this.type = type;
    }
    public void setState(SocketState state) {
        this.state = state;
    }

    public void setMsg(WsChannelMsg msg) {
        this.msg = msg;
    }

    public void setStates(List<SocketState> states) {
        this.states = states;
    }
}
