/*
 * Bridges the public channel API to WsChannelManager and routes incoming socket traffic back to
 * registered listeners. connect turns a WsRequestInfo into a validated WsAppInfo, remembers it per
 * channel id, and sends a register item the first time or a parameter-change item afterwards.
 * Socket state changes and binary frames go to WsMessageProcessor, and ClientItems arriving at
 * onMessage are handed to WsChannelDispatcher, which was given the listeners map at init. App
 * foreground and background changes become app-state items. init must succeed first, because every
 * other public method checks the initialized flag before touching the lateinit collaborators.
 */
package com.edu.classroom.wschannel

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.common.utility.p
import com.edu.classroom.wschannel.api.WsAppInfo
import com.edu.classroom.wschannel.api.WsChannelListener
import com.edu.classroom.wschannel.event.ClientItem
import com.edu.classroom.wschannel.event.SocketEventListener
import com.edu.classroom.wschannel.event.WsChannelDispatcher
import com.edu.classroom.wschannel.event.WsMessageProcessor
import com.edu.classroom.wschannel.listener.SocketListener
import com.edu.classroom.wschannel.listener.WsChannelManager
import com.edu.classroom.wschannel.listener.WsManagerItem
import com.edu.classroom.wschannel.model.SocketState
import com.edu.classroom.wschannel.utils.WsNetworkUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

internal class WsChannelInternal : AppForegroundMonitor.AppStateCallback, SocketListener,
    SocketEventListener {


    /**
     * Per-channel listener sets; being a set, registering the same listener twice keeps a single
     * entry.
     */
    private val listeners: MutableMap<Int, CopyOnWriteArraySet<WsChannelListener>> = ConcurrentHashMap()
    /**
     * Whether a channel id is present here decides if connect registers the app or only sends a
     * parameter change; removeChannel deletes the entry.
     */
    private val requestInfos: MutableMap<Int, WsRequestInfo> = ConcurrentHashMap()
    /**
     * Serializes building, storing and sending in connect and reconnect, so each channel's stored
     * info matches the item sent for it.
     */
    private val lock = Object()


    private lateinit var wsChannelManager: WsChannelManager
    private lateinit var wsMessageProcessor: WsMessageProcessor
    private lateinit var wsChannelDispatcher: WsChannelDispatcher

    /**
     * Written last in init, after the lateinit fields are assigned, so a thread that reads true
     * also sees those fields.
     */
    @Volatile
    private var initialized: Boolean = false


    override fun onAppForeground() {
        sendAppState(1)
    }

    override fun onAppBackground() {
        sendAppState(2)
    }

    private fun ensureInitialized() {
        if (!initialized) {
            throw IllegalStateException("please init WsChannelAgent first")
        }
    }

    /**
     * Copies every state in SocketStateStore into a list and pushes it through the dispatcher, so
     * listeners get the current connection states.
     */
    private fun syncSocketState() {
        WsChannelLog.d("WsChannelInternal.syncSocketState()")
        val eventItem = ClientItem("edu.drariza.wschannel.syncconnectstate")
        val list = ArrayList<SocketState>(SocketStateStore.getStates().values)
        eventItem.setStates(list)
        wsChannelDispatcher.handleClientItem(eventItem)
    }

    fun disconnect(channelId: Int) {
        WsChannelLog.i(">>>WsChannelInternal.disconnect()")
        removeChannel(channelId)
    }

    fun isConnected(channelId: Int): Boolean {
        ensureInitialized()
        // The store is synced before it is queried, so the answer reflects the latest known socket
        // state.
        syncSocketState()
        return SocketStateStore.isConnected(channelId)
    }


    private fun sendRegisterApp(app: WsAppInfo?) {
        if (app == null) {
            return
        }
        val bundle = Bundle().apply {
            putString("wsApp", app.toString())
        }
        WsChannelLog.i("WsChannelInternal.sendRegisterApp()", bundle)
        // 0: 注册app
        val item = WsManagerItem(0)
        item.app = app
        wsChannelManager.handleItem(item)
    }

    private fun sendParameterChange(app: WsAppInfo?) {
        if (app == null) {
            return
        }
        WsChannelLog.d("WsChannelInternal.sendParameterChange()")
        // 4: 参数变更
        val item = WsManagerItem(4)
        item.app = app
        wsChannelManager.handleItem(item)
    }

    /**
     * Foreground maps to 1 and background to 2; 3 also passes the range check, while 0 or 4 are
     * dropped silently.
     */
    private fun sendAppState(state: Int) {
        // 只接受 1..3 的应用状态
        if (state <= 0 || state > 3) {
            return
        }
        val bundle = Bundle().apply {
            putInt("appState", state)
        }
        WsChannelLog.i("WsChannelInternal.sendAppState()", bundle)
        // 2: 应用状态
        val item = WsManagerItem(2)
        item.setAppState(state)
        wsChannelManager.handleItem(item)
    }

    private fun reconnect(info: WsRequestInfo) {
        val bundle = Bundle().apply {
            putString("wsRequestInfo", info.toString())
        }
        WsChannelLog.i("WsChannelInternal.reconnect()", bundle)
        synchronized(lock) {
            // buildRequest throws before the put, so an invalid update leaves the previously
            // stored info in place.
            val app = buildRequest(info)
            requestInfos[info.channelId] = info
            sendParameterChange(app)
        }
    }


    /**
     * Local state is cleared before the manager is told, so a later connect for this id registers
     * the app again instead of sending a parameter change.
     */
    private fun removeChannel(channelId: Int) {
        ensureInitialized()
        SocketStateStore.clearState(channelId)
        requestInfos.remove(channelId)
        SocketStateStore.remove(channelId)
        // 1: 移除channel
        val item = WsManagerItem(1)
        item.setChannelId(channelId)
        wsChannelManager.handleItem(item)
    }

    fun init(application: Application) {
        if (initialized) {
            return
        }
        // In a process that fails the check, initialized stays false and every later call throws.
        if (!WsNetworkUtils.checkProcess(application, WsNetworkUtils.processName(application))) {
            return
        }
        WsChannelLog.i("WsChannelInternal.init")
        wsChannelManager = WsChannelManager(application, this)
        wsMessageProcessor = WsMessageProcessor(this)
        wsChannelDispatcher = WsChannelDispatcher(listeners)
        val foregroundMonitor = AppForegroundMonitor()
        foregroundMonitor.addCallback(this)
        application.registerActivityLifecycleCallbacks(foregroundMonitor)
        // Must run after the dispatcher is assigned and before initialized is set, so the first
        // snapshot reaches listeners only once init has set everything up.
        syncSocketState()
        initialized = true
    }

    /**
     * Params are joined as key=value pairs separated by "&"; for example, a map holding a to 1 and
     * b to 2 gives "a=1&b=2", in the map's iteration order.
     */
    private fun buildRequest(info: WsRequestInfo): WsAppInfo {
        val list = ArrayList<String>()
        for (entry in info.params.entries) {
            list.add(entry.key + "=" + entry.value)
        }
        val aid = info.aid
        // aid, fpid, appVersion and channelId must all be positive; for example, channelId 0
        // throws IllegalArgumentException, and nothing is stored or sent.
        if (aid <= 0) {
            throw IllegalArgumentException("aid == 0 ,please set aid first")
        }
        val deviceId = info.deviceId
        if (p.a(deviceId)) {
            throw IllegalArgumentException("deviceId is empty ,please set deviceId first")
        }
        val installId = info.installId
        if (p.a(installId)) {
            throw IllegalArgumentException("installId is empty ,please set installId first")
        }
        val fpid = info.fpid
        if (fpid <= 0) {
            throw IllegalArgumentException("fpid <= 0 ,please set fpid first")
        }
        val appKey = info.appKey
        if (p.a(appKey)) {
            throw IllegalArgumentException("appKey is empty,please set appKey first")
        }
        val appVersion = info.appVersion
        if (appVersion <= 0) {
            throw IllegalArgumentException("appVersion <= 0 ,please set appVersion first")
        }
        val channelId = info.channelId
        if (channelId <= 0) {
            throw IllegalArgumentException("channelId <= 0 ,please set channelId first")
        }
        return WsAppInfo.Builder()
            .setAppId(aid).setDeviceId(deviceId).setInstallId(installId).setFpid(fpid)
            .setAppKey(appKey).setPlatform(info.platform).setAppVersion(appVersion)
            .setSdkType(0).setChannelId(channelId).setDomain(info.domain)
            .setParams(TextUtils.join("&", list.toTypedArray<String>()))
            .setUrls(info.urls).setHeaderExtra(info.headers).build()
    }


    override fun onMessage(processedItem: ClientItem) {
        wsChannelDispatcher.handleClientItem(processedItem)
    }


    fun connect(info: WsRequestInfo) {
        ensureInitialized()
        WsChannelLog.d(">>>WsChannelInternal.connect()")
        // The check runs outside the lock, and a known id is routed to reconnect, which sends a
        // parameter change rather than a second registration.
        if (requestInfos.containsKey(info.channelId)) {
            reconnect(info)
            return
        }
        synchronized(lock) {
            // buildRequest throws before the put, so invalid info leaves the channel unknown and
            // the next connect registers the app.
            val app = buildRequest(info)
            requestInfos[info.channelId] = info
            sendRegisterApp(app)
        }
    }


    override fun onStateChanged(socketState: SocketState) {
        // Raw connection states go to the processor; the listeners are reached later through
        // onMessage.
        wsMessageProcessor.onConnection(socketState)
    }

    override fun onBinaryMessage(channelId: Int, data: ByteArray) {
        wsMessageProcessor.onMessage(channelId, data)
    }

    fun registerListener(channelId: Int, listener: WsChannelListener?) {
        ensureInitialized()
        if (listener == null) {
            return
        }
        val bundle = Bundle().apply {
            putInt("channelId", channelId)
        }
        WsChannelLog.i(">>>WsChannelInternal.registerLister", bundle)
        var list = listeners[channelId]
        if (list == null) {
            list = CopyOnWriteArraySet<WsChannelListener>()
            // putIfAbsent makes two threads that register on the same new channel end up with one
            // shared set, and the losing thread adopts the winner's set.
            list = listeners.putIfAbsent(channelId, list) ?: list
        }
        list.add(listener)
    }

    fun unregisterListener(channelId: Int, listener: WsChannelListener?) {
        ensureInitialized()
        if (listener == null) {
            return
        }
        val bundle = Bundle().apply {
            putInt("channelId", channelId)
        }
        WsChannelLog.i(">>>WsChannelInternal.unregisterLister", bundle)
        // An unknown channel is a no-op; removing the last listener leaves an empty set in the
        // map.
        val list = listeners[channelId] ?: return
        list.remove(listener)
    }
}
