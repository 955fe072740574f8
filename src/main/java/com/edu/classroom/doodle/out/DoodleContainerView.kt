/*
 * Hosts a classroom doodle surface as a full-size FrameLayout that stacks a doodle layer, an
 * identity layer and a cursor layer. Almost every public control method forwards to one lazily
 * created DoodleManager. init must run first: it registers the logger with LogFacade, builds a
 * PacketSupplier over the manager and remote service, then initializes the manager with this
 * container, the shared action buffer and the options. The ViewStateListener callbacks add the
 * layer views. Three flags record which layers are attached and drive resizing and one-time
 * attachment.
 */
package com.edu.classroom.doodle.out

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.edu.classroom.doodle.cache.PacketSupplier
import com.edu.classroom.doodle.callback.ConfirmListener
import com.edu.classroom.doodle.callback.DoodleInitializer
import com.edu.classroom.doodle.callback.DoodleMarker
import com.edu.classroom.doodle.callback.DoodleRemoteService
import com.edu.classroom.doodle.callback.DoodleSaveCallback
import com.edu.classroom.doodle.callback.ViewFactory
import com.edu.classroom.doodle.callback.ViewStateListener
import com.edu.classroom.doodle.controller.ActionController
import com.edu.classroom.doodle.controller.DoodleManager
import com.edu.classroom.doodle.converter.LogFacade
import com.edu.classroom.doodle.model.DoodleData
import com.edu.classroom.doodle.view.DoodleView

class DoodleContainerView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewStateListener, DoodleInitializer {

    /**
     * The doodle flag gates resizing in onSizeChanged; the identity and cursor flags make their
     * attach methods run only once.
     */
    private var doodleAttached = false
    private var identityAttached = false
    private var cursorAttached = false
    private var identityView: View? = null
    private var cursorView: View? = null
    /**
     * This single instance is returned by getDoodleActionController as a DoodleMarker and is also
     * handed to the manager in init, so both sides work on the same buffer.
     */
    private val actionBuffer: ActionController = ActionController()

    /**
     * Built on first access, so a control method called before init creates the manager, and init
     * then configures that same instance.
     */
    private val doodleManager: DoodleManager by lazy { DoodleManager() }

    fun start() {
        doodleManager.reset()
    }

    fun stop() {
        doodleManager.resetInput()
    }

    fun getDoodleActionController(): DoodleMarker {
        return actionBuffer
    }

    fun setDoodleEnable(enabled: Boolean) {
        doodleManager.setPaused(enabled)
    }

    fun setIdentityEnable(enabled: Boolean) {
        doodleManager.setBoardEnabled(enabled)
    }

    fun setPenWidth(width: Float) {
        doodleManager.setScale(width)
    }

    fun loadData(data: ByteArray) {
        doodleManager.onRemoteData(data)
    }

    fun saveData(data: ByteArray) {
        doodleManager.onDataReceived(data)
    }

    fun applyRecord(state: DoodleData, callback: ConfirmListener?) {
        doodleManager.onStateReceive(state, callback)
    }

    /**
     * Adds the doodle layer at full size, then raises the identity layer, if it is attached, back
     * above it. It also marks the doodle layer as attached so later size changes reach DoodleView
     * children.
     */
    override fun showView(doodleView: View) {
        addView(doodleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        identityView?.bringToFront()
        doodleAttached = true
    }

    override fun hideView(identityViewContainer: View) {
        // A second identity container is ignored, and the first one stays referenced for
        // bringToFront in showView.
        if (identityAttached) return
        identityView = identityViewContainer
        addView(identityViewContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        identityAttached = true
    }

    override fun refreshView(cursorViewContainer: View) {
        // The same one-time rule applies to the cursor container.
        if (cursorAttached) return
        cursorView = cursorViewContainer
        addView(cursorViewContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        cursorAttached = true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Until a doodle layer is attached there is nothing to resize. After that, only direct
        // DoodleView children receive the new width and height.
        if (!doodleAttached) return
        for (i in 0 until childCount) {
            with(getChildAt(i)) {
                if (this is DoodleView) {
                    setViewSize(w, h)
                }
            }
        }
    }

    override fun init(
        info: DoodleInfo,
        provider: DoodleRemoteService,
        logger: DoodleLogger,
        partSync:Boolean,
        cache:DoodleSaveCallback?,
        factory: ViewFactory?,
        options: DoodleOptions?
    ) {
        // The logger is registered before anything else, so the monitor event at the end of init
        // goes through it.
        LogFacade.init(context, logger)
        // The supplier is built over the same manager and remote service, and is then passed into
        // the manager's own init.
        val supplier = PacketSupplier(info, doodleManager, provider)
        doodleManager.init(info, this, provider, supplier, cache, actionBuffer, factory, options, partSync)

        // output
        val bundle = android.os.Bundle()
        // Reports an init event that carries the room ID and owner taken from info.
        bundle.putString("room_id", info.id)
        bundle.putString("owner", info.owner)
        LogFacade.monitorEvent("init", bundle)
    }
}
