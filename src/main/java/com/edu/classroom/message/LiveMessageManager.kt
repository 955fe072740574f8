/*
 * Ties the classroom message channel to the room lifecycle. On room entry it builds a channel
 * config from the room's channel settings, starts the channel and registers a listener that
 * forwards every incoming message to the injected dispatcher. Channel switch events are published
 * as a boolean LiveData. When token auth is enabled, each token update restarts the priority
 * channel. On room exit the listener is removed, the channel is stopped, the token subscription is
 * disposed under the same token check, and the dispatcher is released.
 */
package com.edu.classroom.message

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.authorization.AuthorizationManager
import com.edu.classroom.base.authorization.Token
import com.edu.classroom.base.authorization.impl.AuthorizationLog
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.channel.ChannelConfig2
import com.edu.classroom.channel.ChannelFacade
import com.edu.classroom.channel.ChannelListener
import com.edu.classroom.channel.channel.ChannelDispatchEvent
import com.edu.classroom.channel.decoder.ProtobufChannelDecoder
import com.edu.classroom.channel.message.MessageLog
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.module.AIRecordRoomProvider
import com.edu.classroom.room.module.RoomInfoProvider
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

@ClassroomScope
class LiveMessageManager @Inject constructor(
        override val dispatcher: MessageDispatcher
) : DispatcherProvider, RoomLifecycleCallbacks {

    /**
     * Holds true when the channel reports a switch to SwitchPriorityPoll and false for any other
     * switch event. postValue lets the listener set it from any thread.
     */
    val switchPriorityPoll: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Unregisters before stopping so the listener gets no more messages for a dispatcher that is
     * about to be released. If onRoomEntered never subscribed, subscription is null and the ?.
     * skips disposal.
     */
    override fun onRoomExit(): Completable {
        ChannelFacade.unregisterListener(channelListener)
        ChannelFacade.stopChannel()
        if (AuthorizationManager.inst().isTokenEnable()) {
            subscription?.dispose()
        }
        dispatcher.release()
        MessageLog.i("LiveMessageManager.onExitRoom")
        return Completable.complete()
    }

    private val channelListener = object : ChannelListener {
        override fun onMessage(message: ClassroomMessage) {
            dispatcher.dispatchMessage(message)
        }

        override fun onConnectState(state: Int) {
            MessageLog.i("ws_state", Bundle().apply {
                putInt("state", state)
            })
        }

        override fun onChannelSwitch(dispatchEvent: ChannelDispatchEvent) {
            switchPriorityPoll.postValue(dispatchEvent == ChannelDispatchEvent.SwitchPriorityPoll)
        }

    }

    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        // This cast is unchecked by design, so a RoomInfoProvider that is not an
        // AIRecordRoomProvider throws ClassCastException here.
        val config = (result as AIRecordRoomProvider).channelConfig
        var conn = ""
        val urls = ArrayList<String>()
        // Splits short_poll_url so the first entry becomes the host and the rest become the url
        // list. For example, [a, b, c] gives host a and urls [b, c], while an empty list leaves
        // the host as "".
        config.short_poll_url.forEachIndexed { index, s ->
            if (index == 0) {
                conn = s
            } else {
                urls.add(s)
            }
        }
        MessageLog.i("init")
        val requestInfo2 = ChannelConfig2.Builder.builder()
                .setChannelId(config.frontier_url)
                .setToken(config.backup_frontier_url)
                .setHost(conn)
                .setUrls(urls)
                .setDecoder(ProtobufChannelDecoder())
                .build()
        ChannelFacade.startChannel(requestInfo2)
        ChannelFacade.registerListener(channelListener)
        if (AuthorizationManager.inst().isTokenEnable()) {
            // The Disposable is kept so onRoomExit can cancel it. Errors go to onTokenError, which
            // does nothing.
            subscription = AuthorizationManager.inst().getTokenObservable().subscribe({
                onTokenUpdate(it)
            }, {
                onTokenError(it)
            })
        }
        return Completable.complete()
    }

    /**
     * Assigned only when token auth is enabled at room entry.
     */
    private var subscription: Disposable? = null

    /**
     * Restarts the priority channel on each emitted token. The token value itself is only passed
     * in and is not read.
     */
    private fun onTokenUpdate(token: Token) {
        AuthorizationLog.i("token_update_reconnectWsChannel")
        ChannelFacade.startPriorityChannel()
    }

    /**
     * Ignores token stream errors. Under RxJava rules an error ends the subscription, so later
     * token updates no longer trigger reconnects.
     */
    private fun onTokenError(e: Throwable) {
    }
}
