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
import com.edu.classroom.wschannel.ChannelInfo;
import com.edu.classroom.wschannel.WsChannelManager;
import com.edu.classroom.wschannel.listener.WsChannelListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that wraps WsChannelManager for channel id 2206. Every open, close, listener and
 * status call uses that id.
 */
public class WsChannelHelper {
    private final static WsChannelHelper instance = new WsChannelHelper();

    public static WsChannelHelper getInstance() {
        return instance;
    }

    private static String getAppKey() {
        return ClassroomConfig2.getInstance().getAppProperty().getAppKey();
    }

    private static int getAppId() {
        return ClassroomConfig2.getInstance().getAppProperty().getFPID();
    }

    void closeWsChannel() {
        ChannelLogs.logger.info("WsChannelHelper.closeWsChannel", null);
        WsChannelManager.INSTANCE.closeChannel(2206);
    }

    void initWsChannel(Application application) {
        ChannelLogs.logger.info("WsChannelHelper.initWsChannel", null);
        WsChannelManager.INSTANCE.init(application);
    }

    /**
     * The text after the first '=' is returned. For "a?group=5" this gives "5". If there is no
     * '=', indexOf gives -1 and the whole string is returned.
     */
    private String extractQueryValue(String queryStr) {
        int ipos1 = queryStr.indexOf('=');
        return queryStr.substring(ipos1 + 1);
    }

    void registerListener(WsChannelListener listener) {
        if (listener == null) {
            return;
        }
        ChannelLogs.logger.debug("WsChannelHelper.registerLister");
        WsChannelManager.INSTANCE.registerListener(2206, listener);
    }

    void unregisterListener(WsChannelListener listener) {
        if (listener == null) {
            return;
        }
        ChannelLogs.logger.debug("WsChannelHelper.unregisterLister");
        WsChannelManager.INSTANCE.unregisterListener(2206, listener);
    }

    /**
     * The connect timer starts even when the URL is invalid and no channel is opened.
     */
    void openWsChannel(String frontierUrl) {
        ConnectionTimer.markConnectStart();
        final ChannelInfo wsRequest = buildWsRequest(frontierUrl);
        if (wsRequest == null)
            return;
        Bundle extra = new Bundle();
        extra.putString("frontierUrl", frontierUrl);
        ChannelLogs.logger.info("WsChannelHelper.openWsChannel", extra);
        WsChannelManager.INSTANCE.openChannel(wsRequest);
    }

    /**
     * Nothing reopens while channel 2206 is already connected. Otherwise the request is rebuilt,
     * so the current token and session are used.
     */
    void reconnectWsChannel(String frontierUrl) {
        if (p.a(frontierUrl)) {
            Bundle extra = new Bundle();
            extra.putString("frontierUrl", frontierUrl);
            ChannelLogs.logger.error("WsChannelHelper.reconnectWsChannel null", null, extra);
            return;
        }
        if (WsChannelManager.INSTANCE.isConnected(2206)) {
            ChannelLogs.logger.debug("WsChannelHelper.reconnectWsChannel active");
        } else {
            ChannelLogs.logger.error("WsChannelHelper.reconnectWsChannel inactive", null, null);

            final ChannelInfo wsRequest = buildWsRequest(frontierUrl);
            if (wsRequest == null)
                return;
            WsChannelManager.INSTANCE.openChannel(wsRequest);
        }
    }

    private ChannelInfo buildWsRequest(String frontierUrl) {
        List<String> slots = new ArrayList<>();

        // The URL needs both '?' and '='. Otherwise null is returned and the caller skips opening.
        if (frontierUrl.indexOf('?') > -1 && frontierUrl.indexOf('=') > -1) {
            // Only the part before '?' is used as the connection URL. The query value is sent
            // separately as group_id.
            slots.add(frontierUrl.substring(0, frontierUrl.indexOf('?')));

            // build the ws channel request
            ClientConfig clientConfig = ClassroomConfig2.getInstance().getAppProperty();

            String onlineVersion = ClassroomConfig2.getInstance().getAppVersion();

            Token token = AuthorizationManager.Companion.inst().token();
            // If there is no token, an empty classroom_token header is sent.
            String accessToken = "";
            if (token != null) {
                accessToken = token.getToken();
            }

            final ChannelInfo.Builder builder = ChannelInfo.Builder.create(2206)
                    .setFpid(getAppId())
                    .setAppKey(getAppKey())
                    .setAid(clientConfig.getAid())
                    .setDeviceId((String) clientConfig.getDeviceIdProvider().invoke())
                    .setInstallId((String) clientConfig.getInstallIdProvider().invoke())
                    .setVersionCode(clientConfig.getVersionCode())
                    .addHeader("classroom_token", accessToken)
                    .setUrls(slots)
                    .addQueryParam("group_id", extractQueryValue(frontierUrl))
                    .addQueryParam("ttnet_delay_reconnect", "0")
                    .addQueryParam("sid", (String) ClassroomConfig2.getInstance().getAccountInfo().getSessionIdProvider().invoke())
                    .addQueryParam("token", onlineVersion)
                    .addQueryParam("room_id", ClassroomConfig2.getInstance().getRoomId())
                    .addQueryParam("user_id", (String) ClassroomConfig2.getInstance().getAccountInfo().getUserIdProvider().invoke());

            return builder.build();
        } else {
            Bundle extra = new Bundle();
            extra.putString("frontierUrl", frontierUrl);
            ChannelLogs.logger.error("WsChannelHelper.buildWsRequest invalid url", null, extra);
            return null;
        }
    }
}
