/*
 * Command object for WsChannelManager.handleItem. The type code selects the action and which field
 * is read: app for REGISTER and ON_PARAM_CHANGE, channelId for CLOSE, appState for APP_STATE,
 * networkState for NETWORK_STATE and msg for SEND_MESSAGE.
 */
package com.edu.classroom.wschannel.listener;

import com.edu.classroom.wschannel.api.WsAppInfo;
import com.edu.classroom.wschannel.model.WsChannelMsg;

public class WsManagerItem {

    public static final int REGISTER = 0;
    public static final int CLOSE = 1;
    public static final int APP_STATE = 2;
    public static final int NETWORK_STATE = 3;
    public static final int ON_PARAM_CHANGE = 4;
    public static final int SEND_MESSAGE = 5;

    private int type;
    private int channelId;
    /**
     * handleAppState treats 1 as foreground and every other value as background.
     */
    private int appState;//应用前后台标志
    private int networkState;//网络连接状态

    private WsChannelMsg msg;
    private WsAppInfo app;

    public int getType() {
        return type;
    }

    public WsAppInfo getApp() {
        return app;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getAppState() {
        return appState;
    }

    public int getNetworkState() {
        return networkState;
    }

    public WsChannelMsg getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // The text is labelled ServerItem and leaves out channelId and app.
        String string = "ServerItem type=" + type + ";appState=" + appState + ";networkState=" + networkState + "";

        if (msg != null) {
            string += ";wsChannelMsg=" + msg.toString();
        }

        return string;
    }

    /**
     * Fields other than type keep their Java defaults, 0 or null, until set.
     */
    public WsManagerItem(int type) {
        this.type = type;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setAppState(int appState) {
        this.appState = appState;
    }

    public void setApp(WsAppInfo app) {
        this.app = app;
    }
}
