/*
 * Forwards web socket calls from the bridge to a host socket service and records which view opened
 * each socket. connect stores a weak reference to the calling context's view under the returned
 * socket id. disconnect removes that entry, and other code can find the view through the static
 * getView. The map is shared by every instance of the module, and it is created lazily on the
 * first connect.
 */
package com.bytedance.flutter.vessel.bridge.api.websocket;

import android.util.SparseArray;
import android.view.View;

import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.websocket.IHostWebSocketService;
import com.bytedance.flutter.vessel.transbridge.BridgeModule;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.reactivex.Single;

import java.lang.ref.WeakReference;

public class VLWebSocketBridge extends BridgeModule {
    /**
     * Stays null until the first connect; weak references let the views be collected even while
     * their socket ids remain registered.
     */
    private static SparseArray<WeakReference<View>> sViewSparseArray;

    /**
     * Returns null in three cases: no socket has ever connected, the id was never stored or has
     * been removed, or the view has been collected.
     */
    public static View getView(int socketId) {
        if (sViewSparseArray == null) {
            return null;
        }
        WeakReference<View> weakReference = sViewSparseArray.get(socketId);
        if (weakReference != null && weakReference.get() != null) {
            return weakReference.get();
        }
        return null;
    }

    @SubMethod
    public Single<IBridgeResult> disconnect(IBridgeContext ctx, String method, JsonObject params) {
        IHostWebSocketService service = VesselServiceRegistry.getService(IHostWebSocketService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        // The map entry is dropped only after the host disconnect returns, and only if the map has
        // already been created.
        int socketId = params.get("socketId").getAsInt();
        service.disconnect(socketId);
        if (sViewSparseArray != null) {
            sViewSparseArray.delete(socketId);
        }
        return BridgeResult.createSingleSuccessBridgeResult(JsonNull.INSTANCE);
    }

    @SubMethod
    public Single<IBridgeResult> isConnected(IBridgeContext ctx, String method, JsonObject params) {
        IHostWebSocketService service = VesselServiceRegistry.getService(IHostWebSocketService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        // isConnected and sendPayload only forward to the host; neither reads nor changes the view
        // map.
        boolean isConnected = service.isConnected(params.get("socketId").getAsInt());
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(isConnected));
    }

    @SubMethod
    public Single<IBridgeResult> sendPayload(IBridgeContext ctx, String method, JsonObject params) {
        IHostWebSocketService service = VesselServiceRegistry.getService(IHostWebSocketService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        boolean sendPayload = service.sendPayload(params.get("socketId").getAsInt(), params.getAsJsonObject("payload"));
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(sendPayload));
    }

    @SubMethod
    public Single<IBridgeResult> connect(IBridgeContext ctx, String method, JsonObject params) {
        IHostWebSocketService service = VesselServiceRegistry.getService(IHostWebSocketService.class);
        if (service == null) {
            return BridgeResult.createSingleErrorBridgeResult("The host does not implement the interface");
        }
        // If the host connect throws, the trace is printed and the call still reports success with
        // socket id -9999, with no view recorded.
        int socketId = -9999;
        try {
            socketId = service.connect(params.getAsJsonObject("config"));
            if (sViewSparseArray == null) {
                sViewSparseArray = new SparseArray<>();
            }
            // Storing under the id from the host means a repeated id replaces the earlier view
            // reference.
            sViewSparseArray.put(socketId, new WeakReference<>(ctx.getView()));

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return BridgeResult.createSingleSuccessBridgeResult(new JsonPrimitive(socketId));
    }
}
