/*
 * Connection client that reacts to BaseClient callbacks. It logs lifecycle events, inspects
 * authentication replies, and forwards plain messages to a single registered MessageListener. The
 * base class decides when each callback runs; this class only keeps the listener reference.
 */
package com.hpplay.sdk.source.message;

import android.text.TextUtils;

import com.hpplay.sdk.source.common.cloud.AuthSDK;

import org.json.JSONObject;

public class MessageClient extends BaseClient {
    private final String tag = "MessageClient";

    /**
     * Set through setListener and read in onMessage. It may stay null, in which case messages are
     * only logged.
     */
    private MessageListener listener;
    private final int authCodeSuccess = 0;
    private final int authCodeFailure = 1;
    private final int authCodeUpdateUrl = 2;

    public MessageClient(String host, int port, String certPublicKeyUrl, String hostName, String userId) {
        super(host, port, certPublicKeyUrl, hostName, userId);
    }

    @Override
    protected void onHeartBeat() {
        IMLogger.errorLog(tag, "heartBeatReceived");
    }

    @Override
    protected void onDisconnected() {
        IMLogger.errorDetail(tag, "disconnected");

    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSimpleMessage(String msg) {
        IMLogger.errorDetail(tag, "messageReceived simple");

    }

    @Override
    protected void onConnected(boolean reconnection) {
        IMLogger.errorDetail(tag, "connected");
    }

    @Override
    protected void onAuthResult(String result) {
        IMLogger.errorDetail(tag, "authResult,result: " + result);
        // A null or empty result is skipped without parsing. optInt yields 0 when code is absent,
        // so only an explicit code of 2 calls updateIMRootUrl. For example, {"code":2} triggers
        // it, while {"code":1} is only logged.
        if (!TextUtils.isEmpty(result)) {
            try {
                final JSONObject resultObject = new JSONObject(result);
                int code = resultObject.optInt("code");
                IMLogger.errorDetail(tag, "authResult,code: " + code);
                if (code == 2) {
                    AuthSDK.getInstance().updateIMRootUrl();
                }
            } catch (Exception e) {
                IMLogger.warnThrowableLog(tag, e);
            }
        }
    }

    @Override
    protected void onMessageAll(Long opt, Long type, Long index, Long toTop, Long prior, String msg) {
        IMLogger.errorDetail(tag, "messageReceived all");
    }

    @Override
    protected void onMessage(long opt, String message) {
        IMLogger.errorLog(tag, "messageReceived opt: " + opt + "  msg: " + message);
        // Without a listener, the message is dropped after logging.
        if (listener != null) {
            listener.onMsg(opt, message);
        }
    }

}
