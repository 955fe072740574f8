package com.bytedance.ep.m_im.bridge

import com.bytedance.common.wschannel.app.c_2
import com.bytedance.common.wschannel.event.a_2
import com.bytedance.common.wschannel.model.WsChannelMsg
import com.bytedance.ep.i_ws_channel.IWsChannelService
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.im.core.client.IMClient
import com.bytedance.news.common.service.manager.ServiceManager
import org.json.JSONObject

class WsMessageListener : c_2 {
    override fun onReceiveMsg(msg: WsChannelMsg?) {
        msg ?: return
        // IM 服务的推送原样交给 IM SDK 处理
        if (msg.method == 1 && (msg.service == 20231 || msg.service == 20189)) {
            AppLogger.info("IMClient", "IM 长连接收到消息，logId=" + msg.logId)
            IMClient.inst().onGetWsMsg(msg.payloadEncoding, msg.payload)
        }
    }

    override fun onReceiveConnectEvent(event: a_2?, json: JSONObject?) {
        json ?: return
        // A missing "state" key reads as 0.
        val state = json.optInt("state")
        AppLogger.info(
            "IMClient",
            "长连接状态变化，状态码=$state 描述=${
                ServiceManager.getService(IWsChannelService::class.java)
                    ?.getCurrentStateName(state)
            } connectJson=$json"
        )
        // Every state change is passed on to the plugin after it is logged.
        IMChannelPlugin.onWsConnectStateChanged(state)
    }
}
