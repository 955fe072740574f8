package com.bytedance.flutter.vessel.host.api.websocket;

import com.google.gson.JsonObject;

/**
 * Web sockets opened for Flutter, each known by the id connect returns.
 */
public interface IHostWebSocketService {
    int connect(JsonObject config);

    void disconnect(int socketId);

    boolean isConnected(int socketId);

    boolean sendPayload(int socketId, JsonObject payload);
}
