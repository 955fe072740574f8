package com.edu.classroom.wschannel.event;

/**
 * The state of a long-lived connection as its listeners see it; the type value is the state code
 * the socket reports (0 when unknown).
 */
public enum ConnectionState {
    CONNECTION_UNKNOWN(0),
    CONNECTING(1),
    CONNECT_FAILED(2),
    CONNECT_CLOSED(3),
    CONNECTED(4);

    private final int typeValue;

    ConnectionState(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }
}
