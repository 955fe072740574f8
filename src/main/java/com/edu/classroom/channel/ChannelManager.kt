/*
 * Coordinates the transports behind the facade. init builds a priority channel manager, one stored
 * poll channel and a dispatcher, each handed this manager. startChannel then starts the priority
 * service, the stored poll and one general poll per URL, and stopChannel stops them all. Messages
 * from polls (onMessage) and from the priority side (onPriorityMessage) both go into the
 * dispatcher's enqueue. Routed messages (onRouterMessage), connection states and channel-switch
 * events are passed to every registered ChannelListener. Because the listener set is
 * copy-on-write, callbacks can iterate it while other threads register or unregister.
 */
package com.edu.classroom.channel

import android.app.Application
import android.os.Bundle
import com.edu.classroom.channel.channel.ChannelConfig
import com.edu.classroom.channel.channel.ChannelDispatchEvent
import com.edu.classroom.channel.channel.ChannelEventListener
import com.edu.classroom.channel.channel.ChannelStateListener
import com.edu.classroom.channel.channel.PriorityChannelManager
import com.edu.classroom.channel.channel.poll.GeneralPollChannel
import com.edu.classroom.channel.channel.poll.MessageListener
import com.edu.classroom.channel.channel.poll.StoredPollChannel
import com.edu.classroom.channel.message.receiver.MessageReceiver
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.channel.monitor.ChannelQualityMonitor
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArraySet

internal class ChannelManager : MessageReceiver, MessageListener,
    ChannelStateListener, ChannelEventListener {
    @Volatile
    private var initialized: Boolean = false
    /**
     * Assigned in init. Reading it before then throws UninitializedPropertyAccessException, which
     * is why stopChannel calls checkInit first.
     */
    private lateinit var generalPollChannel: StoredPollChannel
    /**
     * Holds one GeneralPollChannel per URL passed to startChannel, and stopChannel empties it. A
     * second startChannel without a stopChannel in between appends a further set.
     */
    private val pollChannels: MutableList<GeneralPollChannel> = ArrayList()
    private lateinit var priorityChannelManager: PriorityChannelManager
    private lateinit var messageRouter: ChannelDispatcher
    /**
     * Iteration runs over a snapshot, so a listener can unregister itself inside a callback
     * without a ConcurrentModificationException. Adding an equal listener twice keeps one entry,
     * and the order of addition is kept.
     */
    private val listeners: MutableSet<ChannelListener> = CopyOnWriteArraySet<ChannelListener>()

    /**
     * Calls reconnectWsChannel without checkInit, so priorityChannelManager must already be
     * assigned by init.
     */
    fun startPriorityChannel() {
        priorityChannelManager.reconnectWsChannel()
    }

    /**
     * Guards startChannel and stopChannel: it throws IllegalStateException until init has set the
     * flag.
     */
    private fun checkInit() {
        if (!initialized) {
            ChannelLogs.e("ChannelManagerInternal.checkInit")
            throw IllegalStateException("please init ChannelManagerAgent first")
        }
    }

    /**
     * Stops the stored channel and each general channel, then clears pollChannels, so a later
     * startChannel begins with an empty list.
     */
    fun stopChannel() {
        checkInit()
        ChannelLogs.i("ChannelManagerInternal.stopChannel()")
        generalPollChannel.stopPollService()
        // Also stops the priority channel, between the stored poll and the general polls.
        priorityChannelManager.stopPriorityChannel()
        for (channel in pollChannels) {
            channel.stopPollService()
        }
        pollChannels.clear()
    }

    /**
     * This MessageListener callback puts poll traffic into the same dispatcher queue as priority
     * traffic, so listeners see one merged stream.
     */
    override fun onMessage(message: ClassroomMessage) {
        ChannelLogs.d("ChannelManagerInternal.onGeneralMessageReceived()")
        messageRouter.enqueue(message)
    }

    /**
     * Priority messages are enqueued like poll messages rather than handed straight to listeners.
     */
    override fun onPriorityMessage(message: ClassroomMessage) {
        ChannelLogs.d("ChannelManagerInternal.onPriorityMessageReceived()")
        messageRouter.enqueue(message)
    }

    /**
     * Connection states skip the dispatcher and reach each listener at once, with the Int passed
     * unchanged.
     */
    override fun onConnectState(state: Int) {
        ChannelLogs.d("ChannelManagerInternal.onPriorityChannelConnectStateReceive()")
        for (listener in listeners) {
            listener?.onConnectState(state)
        }
    }

    /**
     * A null listener is ignored. Removing a listener that was never added changes nothing, yet if
     * the set is then empty the monitor is still flushed.
     */
    fun unregisterListener(listener: ChannelListener?) {
        if (listener == null) return

        ChannelLogs.i(
            "ChannelManagerInternal.unregisterChannelLister()", Bundle().apply {
                putString("listener", listener.toString())
            }
        )
        listeners.remove(listener)
        // Last listener gone: release the quality monitor
        if (listeners.size == 0) {
            ChannelLogs.i("ChannelManagerInternal.release")
            ChannelQualityMonitor.flush()
        }
    }

    /**
     * The MessageReceiver callback. Each message goes to every listener in the order the listeners
     * were added.
     */
    override fun onRouterMessage(message: ClassroomMessage) {
        ChannelLogs.d("ChannelManagerInternal.onRouterMessageReceived()")
        for (listener in listeners) {
            listener?.onMessage(message)
        }
    }

    /**
     * Sets the flag first, then builds the priority manager, the stored poll channel and the
     * dispatcher, each given this manager for its callbacks. The application argument may be null.
     */
    fun init(application: Application?) {
        initialized = true
        ChannelLogs.i(">>>ChannelManagerInternal.init()")
        priorityChannelManager = PriorityChannelManager(
            application,
            this, this
        )
        generalPollChannel = StoredPollChannel(this)
        messageRouter = ChannelDispatcher(this)
    }

    /**
     * Channel-switch events from the ChannelEventListener side go straight to every listener.
     */
    override fun onChannelSwitch(dispatchEvent: ChannelDispatchEvent) {
        ChannelLogs.d("ChannelManagerInternal.onChannelSwitchEvent()")
        for (listener in listeners) {
            listener?.onChannelSwitch(dispatchEvent)
        }
    }

    /**
     * The global decoder in ChannelConfig is replaced before any channel starts. After that come
     * the priority service, the stored poll on host and a fresh GeneralPollChannel for each entry
     * of urls. An empty urls list starts no general poll.
     */
    fun startChannel(channelRequestInfo: ChannelConfig2) {
        checkInit()
        // Logs channelId, token and host under the keys frontierUrl, priorityUrl and generalUrl
        // respectively.
        ChannelLogs.i(
            "ChannelManagerInternal.startChannel()",
            Bundle().apply {
                putString("frontierUrl", channelRequestInfo.channelId)
                putString("priorityUrl", channelRequestInfo.token)
                putString("generalUrl", channelRequestInfo.host)
            }
        )
        ChannelConfig.decoder = channelRequestInfo.decoder
        priorityChannelManager.startPriorityService(
            channelRequestInfo.channelId,
            channelRequestInfo.token
        )
        generalPollChannel.startStoredPoll(channelRequestInfo.host)
        for (channelUrl in channelRequestInfo.urls) {
            val channel = GeneralPollChannel(this)
            channel.startGeneralPoll(channelUrl)
            pollChannels.add(channel)
        }
    }

    /**
     * A null listener is ignored, and a listener equal to one already present is not added twice.
     */
    fun registerListener(listener: ChannelListener?) {
        if (listener == null) return

        ChannelLogs.i(
            "ChannelManagerInternal.registerConnectStateListener()",
            Bundle().apply {
                putString("listener", listener.toString())
            }
        )

        listeners.add(listener)
    }


}
