/*
 * Hosts one full-size panel view in a video layer and shows or hides it from player events. When
 * the layer is registered, a subclass builds the panel, and it is added hidden to the layer's main
 * container. After that, the layer's own event type shows it, while events 102 and 115, or a 300
 * event whose first flag is false, dismiss it. Releasing the layer clears the panel's callback.
 */
package com.bytedance.ep.m_video_lesson.video.layer.base

import android.view.View
import android.view.ViewGroup
import com.bytedance.ep.m_video_lesson.video.layer.base.PanelController.PanelView
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.event.BooleanPairEvent
import com.ss.android.videoshop.layer.base.BaseLayer

abstract class AbstractPanelViewLayer(private val eventType: Int) : BaseLayer() {

    private val eventTypes: ArrayList<Int> = arrayListOf(
        102,
        115, 300, eventType
    )

    override fun getSupportEvents(): ArrayList<Int> {
        return eventTypes
    }


    /**
     * Stays null until onRegister builds it, so onShow and onDismiss do nothing before
     * registration.
     */
    private var view: PanelView? = null


    open fun onShow() {
        view?.show()
    }

    open fun onDismiss() {
        view?.dismiss()
    }

    private fun createView() {
        view = createPanelView()
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // createPanelView must return an Android View or this cast throws; it shows on the layer's event.
        (view as View).visibility = View.GONE
        addViewToContainer(view as View, layerMainContainer, layoutParams)
    }

    abstract fun createPanelView(): PanelView

    override fun getActivateEvents(): MutableSet<Int> {
        return mutableSetOf(eventType)
    }

    override fun onRelease() {
        view?.setCallback(null)
        super.onRelease()
    }

    override fun handleVideoEvent(event: Event?): Boolean {
        when (event?.eventType) {
            102, 115 -> onDismiss()
            // Because when takes the first match, an eventType of 102 or 115 dismisses the panel
            // instead of showing it, while an eventType of 300 shows it.
            eventType -> {
                onShow()
            }
            300 -> {
                if (!(event as BooleanPairEvent).firstFlag){
                    onDismiss()
                }
            }
        }
        return super.handleVideoEvent(event)
    }

    override fun onRegister(list: MutableList<Int>?, videoPlayer: VideoPlayer?) {
        super.onRegister(list, videoPlayer)
        createView()
    }
}
