package com.bytedance.im.core.client;

import com.bytedance.im.core.internal.queue.http.HttpCallback;
import com.bytedance.im.core.internal.queue.http.HttpRequest;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.Message;

import java.util.List;
import java.util.Map;

/**
 * What the host app lends the IM SDK: the user and device, the two transports (HTTP and the long
 * link) and a few hooks. The SDK never opens a connection itself.
 */
public abstract class AbsImClientBridge {

    public abstract int getAppId();

    public int getImAppId() {
        return getAppId();
    }

    public abstract long getUid();

    public String getSecUid() {
        return null;
    }

    public abstract String getToken();

    public abstract String getDeviceId();

    public Map<String, String> getRequestCommonHeader() {
        return null;
    }

    public abstract boolean isNetAvailable();

    public boolean isMainProcess() {
        return true;
    }

    /** True while the long link is up, so requests may travel on it. */
    public abstract boolean isWsConnected();

    /** Sends one encoded request over the long link. */
    public abstract void send(int cmd, long seqId, String encodeType, byte[] data);

    /** Sends one request over HTTP. */
    public abstract void sendHttp(HttpRequest request, HttpCallback callback);

    public boolean isNewUser() {
        return false;
    }

    public boolean forbidGetConfig() {
        return false;
    }

    public boolean canShowConversation(Conversation conversation) {
        return true;
    }

    public IFTSProxy getFtsProxy() {
        return null;
    }

    public IExtendMsgHandler getExtendMsgHandler() {
        return null;
    }

    public void doDBProxy() {
    }

    public void onTokenInvalid(int code) {
    }

    public void onLocalPush(List<Message> pushList) {
    }

    public void onIMInitResult(int command, int currentStatus) {
    }

    public void onIMInitPageResult(int inboxType, long from, long to) {
    }

    public void onGlobalPulling(int inboxType, int beginOrEnd) {
    }

    public void onPullMsg(int inboxType, int from) {
    }
}
