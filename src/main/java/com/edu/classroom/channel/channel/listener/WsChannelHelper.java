/*
 * Wraps the WebSocket agent for channel id 2206, the same id used in every agent call here and in
 * WsServiceChannel. WsServiceChannel calls initWsChannel when it is built, then registerListener
 * and openWsChannel, and later unregisterListener and closeWsChannel. Both openWsChannel and
 * reconnectWsChannel go through buildWsRequest. It turns a frontier URL of the form
 * "base?key=value" into a request: the part before '?' is the only connect URL, and the value
 * after the first '=' becomes the group_id query parameter. Device, app and account values are
 * read from ClassroomConfig2 each time a request is built.
 */
package com.edu.classroom.channel.channel.listener;

import android.app.Application;
import android.os.Bundle;

import com.bytedance.common.utility.p;
import com.edu.classroom.base.authorization.AuthorizationManager;
import com.edu.classroom.base.authorization.Token;
import com.edu.classroom.base.clientconfig.ClientConfig;
import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.channel.ChannelLogs;
import com.edu.classroom.channel.util.ConnectionTimer;
import com.edu.classroom.wschannel.WsChannelAgent;
import com.edu.classroom.wschannel.WsRequestInfo;
import com.edu.classroom.wschannel.api.WsChannelListener;

import java.util.ArrayList;
import java.util.List;

public class WsChannelHelper {
    /**
     * Created eagerly when the class loads. It holds no fields, so every caller shares the agent's
     * state, not state of its own.
     */
    private final static WsChannelHelper instance = new WsChannelHelper();

    public static WsChannelHelper getInstance() {
        return instance;
    }

    /**
     * Both app values are read from ClassroomConfig2 on each call, so a request built later picks
     * up any change to the configuration.
     */
    private static String getAppKey() {
        return ClassroomConfig2.getInstance().getAppProperty().getAppKey();
    }

    private static int getAppId() {
        return ClassroomConfig2.getInstance().getAppProperty().getFPID();
    }

    /**
     * Disconnects only channel 2206. Listeners are not removed here; WsServiceChannel unregisters
     * itself before it calls this.
     */
    void closeWsChannel() {
        ChannelLogs.INSTANCE.info("WsChannelHelper.closeWsChannel", null);
        WsChannelAgent.INSTANCE.disconnect(2206);
    }

    void initWsChannel(Application application) {
        ChannelLogs.INSTANCE.info("WsChannelHelper.initWsChannel", null);
        WsChannelAgent.INSTANCE.init(application);
    }

    /**
     * Keeps everything after the first '='. For "base?key=42" the first '=' is at index 8, so this
     * returns "42". If there is no '=', indexOf gives -1 and the whole string comes back, but
     * buildWsRequest only calls this after checking that '=' is present.
     */
    private String extractQueryValue(String queryStr) {
        int ipos1 = queryStr.indexOf('=');
        return queryStr.substring(ipos1 + 1);
    }

    /**
     * A null listener returns here, before anything is logged or passed to the agent.
     */
    void registerListener(WsChannelListener listener) {
        if (listener == null) {
            return;
        }
        ChannelLogs.INSTANCE.debug("WsChannelHelper.registerLister");
        WsChannelAgent.INSTANCE.registerListener(2206, listener);
    }

    void unregisterListener(WsChannelListener listener) {
        if (listener == null) {
            return;
        }
        ChannelLogs.INSTANCE.debug("WsChannelHelper.unregisterLister");
        WsChannelAgent.INSTANCE.unregisterListener(2206, listener);
    }

    /**
     * The connect start is marked before the request is built, so the mark is set even when an
     * invalid URL stops the connect attempt.
     */
    void openWsChannel(String frontierUrl) {
        ConnectionTimer.markConnectStart();
        final WsRequestInfo wsRequest = buildWsRequest(frontierUrl);
        if (wsRequest == null)
            return;
        Bundle extra = new Bundle();
        extra.putString("frontierUrl", frontierUrl);
        ChannelLogs.INSTANCE.info("WsChannelHelper.openWsChannel", extra);
        WsChannelAgent.INSTANCE.connect(wsRequest);
    }

    /**
     * Reconnects only when the agent reports channel 2206 as not connected. If it is still
     * connected, the call only logs. If the URL check at the top holds, it logs the URL and
     * returns without touching the agent.
     */
    void reconnectWsChannel(String frontierUrl) {
        if (p.a(frontierUrl)) {
            Bundle extra = new Bundle();
            extra.putString("frontierUrl", frontierUrl);
            ChannelLogs.INSTANCE.error("WsChannelHelper.reconnectWsChannel null", null, extra);
            return;
        }
        if (WsChannelAgent.INSTANCE.isConnected(2206)) {
            ChannelLogs.INSTANCE.debug("WsChannelHelper.reconnectWsChannel active");
        } else {
            ChannelLogs.INSTANCE.error("WsChannelHelper.reconnectWsChannel inactive", null, null);

            // A URL that fails the '?' and '=' check was already logged by buildWsRequest, so this
            // branch just returns.
            final WsRequestInfo wsRequest = buildWsRequest(frontierUrl);
            if (wsRequest == null)
                return;
            WsChannelAgent.INSTANCE.connect(wsRequest);
        }
    }

    /**
     * Returns null, after logging the URL, when it lacks either '?' or '='. Callers treat null as
     * "do not connect".
     */
    private WsRequestInfo buildWsRequest(String frontierUrl) {
        List<String> slots = new ArrayList<>();

        if (frontierUrl.indexOf('?') > -1 && frontierUrl.indexOf('=') > -1) {
            // Only the part before '?' is used as a connect URL. For "base?key=42" the list is
            // ["base"], and the query value goes in separately as group_id.
            slots.add(frontierUrl.substring(0, frontierUrl.indexOf('?')));

            // build the ws channel request
            ClientConfig clientConfig = ClassroomConfig2.getInstance().getAppProperty();

            String onlineVersion = ClassroomConfig2.getInstance().getAppVersion();

            // When no token is available, the classroom_token header is sent as an empty string
            // rather than left out.
            Token token = AuthorizationManager.Companion.inst().token();
            String accessToken = "";
            if (token != null) {
                accessToken = token.getToken();
            }

            // The device and install ids, and the session and user ids, are suppliers that are
            // invoked here, so each build reads their current values.
            final WsRequestInfo.Builder builder = WsRequestInfo.Builder.create(2206)
                    .setFpid(getAppId())
                    .setAppKey(getAppKey())
                    .setAid(clientConfig.getAid())
                    .setDeviceId(clientConfig.getDeviceId().invoke())
                    .setInstallId(clientConfig.getInstallId().invoke())
                    .setVersionCode(clientConfig.getAppVersionCode())
                    .addHeader("classroom_token", accessToken)
                    .setUrls(slots)
                    .addQueryParam("group_id", extractQueryValue(frontierUrl))
                    .addQueryParam("ttnet_delay_reconnect", "0")
                    .addQueryParam("sid", ClassroomConfig2.getInstance().getAccountInfo().getSessionId().invoke())
                    .addQueryParam("token", onlineVersion)
                    .addQueryParam("room_id", ClassroomConfig2.getInstance().getAppId())
                    .addQueryParam("user_id", ClassroomConfig2.getInstance().getAccountInfo().getUserId().invoke());

            return builder.build();
        } else {
            Bundle extra = new Bundle();
            extra.putString("frontierUrl", frontierUrl);
            ChannelLogs.INSTANCE.error("WsChannelHelper.buildWsRequest invalid url", null, extra);
            return null;
        }
    }
}
