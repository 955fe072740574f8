/*
 * Declares the instant-messaging service. After init, it reports group and system red dot counts
 * and marks conversations read. It registers a Flutter method channel on a PluginRegistry. It also
 * passes unread, conversation list and system conversation changes to listeners added through
 * paired register and unregister calls.
 */
package com.bytedance.ep.i_im

import android.app.Application
import com.bytedance.news.common.service.manager.IService
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

interface IIMService : IService {
    fun init(application: Application)

    fun getGroupRedDotCount(): Int
    fun getSystemRedDotCount(): Int
    fun markConversationAsRead(conversationId: String)

    /**
     * The parameter named flutterEngine is typed as PluginRegistry, so any plugin registry can be
     * passed.
     */
    fun registerMethodChannel(flutterEngine: PluginRegistry)

    fun registerIMUnreadCountListener(listener: UnreadCountListener)

    fun registerConversationListener(listener: ConversationListListener)
    fun unregisterConversationListener(listener: ConversationListListener)

    fun registerSystemConversationListener(listener: SystemConversationListener)
    fun unregisterSystemConversationListener(listener: SystemConversationListener)

    fun unregisterIMUnreadCountListener(listener: UnreadCountListener)

    /**
     * workName, params and result are nullable, while conversationId and workCoverImage must
     * always be given.
     */
    fun sendWorksMessage(
        conversationId: String, workCoverImage: String,
        workName: String?, params: Map<String, String>?, result: MethodChannel.Result?
    )
}
