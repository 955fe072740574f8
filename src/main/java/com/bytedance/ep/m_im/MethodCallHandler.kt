/*
 * Watches Dart-to-native calls on the IM channel and adds native side effects. Login and logout
 * refresh the websocket channel and attach or detach one shared WsMessageListener, and entering a
 * chat room triggers a survey check. Any other method is only logged.
 */
package com.bytedance.ep.m_im

import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogManager
import com.bytedance.ep.m_im.bridge.IMChannelPlugin
import com.bytedance.ep.m_im.bridge.WsMessageListener
import com.ss.android.agilelogger.ALog
import io.flutter.plugin.common.MethodCall

class MethodCallHandler : IMChannelPlugin.MethodCallInterceptor {
    /**
     * Kept per handler so that logout unregisters the same listener that login registered.
     */
    private val wsMessageListener = WsMessageListener()

    override fun onMethodCall2(call: MethodCall?) {
        if (null == call) {
            return
        }
        ALog.d("IMClient", "dart调native:${call.method} args:${call.arguments}")
        when (call.method) {
            "login" -> {
                // wsChannelService is fetched anew on each access; if it is absent, both steps are
                // skipped.
                IMService.wsChannelService?.updateChannel()
                IMService.wsChannelService
                    ?.registerMessageReceiveListener(wsMessageListener)
            }
            "logout" -> {
                IMService.wsChannelService?.updateChannel()
                IMService.wsChannelService
                    ?.unRegisterMessageReceiveListener(wsMessageListener)
            }
            "onEnterChatRoom" -> {
                SurveyDialogManager.checkImServiceSurvey()
            }
        }
    }
}
