/*
 * Adapts a bridge call that arrived over the Flutter channel into an IBridgeContext. It keeps the
 * calling view and the channel's reply object, and turns an IBridgeResult into a success, error or
 * not-implemented reply on that object. Events raised through this context go to BridgeHost, keyed
 * by the same view.
 */
package com.bytedance.transbridgefluimpl.spec.flutter;

import android.view.View;

import com.bytedance.channel.EventSender;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.host.BridgeHost;
import com.google.gson.JsonElement;

import java.lang.ref.WeakReference;

public class FlutterBridgeContext implements IBridgeContext {
    private static final int TYPE_FLUTTER = 3;
    /**
     * Held weakly so the context does not keep the view alive, which means getView and sendEvent
     * can see null once the view is collected.
     */
    private WeakReference<View> mView;
    private EventSender.serverStarted mResult;

    public FlutterBridgeContext(View view, EventSender.serverStarted result) {
        this.mView = new WeakReference<>(view);
        this.mResult = result;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public View getView() {
        return this.mView.get();
    }

    @Override
    public void callback(IBridgeResult result) {
        // 1: success, 0: error, -2: not implemented; other codes are not answered
        switch (result.code()) {
            case 1:
                // A result typed as JSON is answered with its JSON form, and any other result is
                // answered with its map form.
                if (result.type().contains(IBridgeResult.ResultType.JSON)) {
                    mResult.success(result.toJson());
                } else {
                    mResult.success(result.toMap());
                }
                break;
            case 0:
                // The error code is sent as text, so this branch always sends the string "0".
                mResult.error(String.valueOf(result.code()), result.message(), null);
                break;
            case -2:
                mResult.notImplemented();
                break;

        }
    }

    @Override
    public void sendEvent(String event, JsonElement data) {
        BridgeHost.sendEvent(this.mView.get(), event, data);
    }
}
