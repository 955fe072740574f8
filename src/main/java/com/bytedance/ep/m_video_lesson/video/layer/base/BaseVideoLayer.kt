/*
 * Base for video layers whose content sits in a masked panel sized for the current display mode.
 * onCreateView picks the panel type from getDisplayMode and sizes its mask from getDialogWidth or
 * getDialogHeight. It then hides the panel, routes the panel's show and dismiss callbacks to
 * onShow and onDismiss, lets the subclass fill it through setupContent, and calls onLayerCreated.
 * Player events drive the panel afterwards: the layer's own event forwards the dismissAnimated
 * flag, and the other supported events dismiss the panel with that flag.
 */
package com.bytedance.ep.m_video_lesson.video.layer.base

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.uikit.base.getViewDrawable
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.event.BooleanPairEvent
import com.ss.android.videoshop.layer.base.BaseLayer

abstract class BaseVideoLayer(private val eventType: Int) : BaseLayer() {

    /**
     * Event 300 must arrive as a BooleanPairEvent (the full screen change), because handleVideoEvent casts it.
     */
    private val eventTypes: ArrayList<Int> = arrayListOf(
        102,
        115, 300, eventType
    )

    /**
     * The same instance comes back on every call, so anything a caller adds to it stays in the
     * set.
     */
    private val eventTypeSet = mutableSetOf(eventType)

    override fun getActivateEvents(): MutableSet<Int> {
        return eventTypeSet
    }

    override fun getSupportEvents(): ArrayList<Int> {
        return eventTypes
    }

    private var dialog: OverlayLayer? = null

    private var dismissAnimated: Boolean = false

    /**
     * Defaults to 420 dp. Heights of 480 dp or more switch the portrait mask to the large
     * drawable, so the default gets mask_portrait.
     */
    open fun getDialogHeight(): Int {
        return dpToPxInt(420)
    }

    /**
     * Defaults to 440 dp. The landscape mask uses the large drawable only from 520 dp, so the
     * default gets mask_landscape.
     */
    open fun getDialogWidth(): Int {
        return dpToPxInt(440)
    }

    fun registerEventHandler() {
        notifyEvent(BaseEvent(PlayerEvent.REGISTER))
    }

    /**
     * Mode 1 is the portrait full screen; a null playConfig counts as not full screen, so it
     * yields mode 2.
     */
    open fun getDisplayMode(): Int {
        val playConfig = playConfig
        val isFullScreen = playConfig != null && VideoContext.getVideoContext(context)?.isFullScreen == true
        // Example: full screen with a portrait player gives 1, while full screen with a landscape
        // or missing player, or not full screen, gives 2.
        return if (isFullScreen && getVideoPlayer()?.isPortrait() == true) 1 else 2
    }

    /**
     * Called only from onCreateView, so the panel type follows the display mode at that moment.
     */
    private fun createDialog() {
        // Mode 2 sizes the panel by width, any other mode by height
        if (getDisplayMode() == 2) {
            val landscapeDialog = MaskLayer(context)
            val contentView = landscapeDialog.getContentView()
            // The content view must sit in a ConstraintLayout or this cast throws; its width comes
            // from getContentWidth, WRAP_CONTENT by default.
            val lp = contentView.layoutParams as ConstraintLayout.LayoutParams
            lp.width = getContentWidth()
            contentView.layoutParams = lp

            val bg = if (getDialogWidth() >= dpToPxInt(520)) {
                R.drawable.mask_landscape_large
            } else {
                R.drawable.mask_landscape
            }

            val maskView = landscapeDialog.getMaskView()
            maskView.background = maskView.getViewDrawable(bg)

            val maskLayoutParams = maskView.layoutParams
            maskLayoutParams.width = getDialogWidth()
            maskView.layoutParams = maskLayoutParams

            dialog = landscapeDialog
        } else {
            val portraitDialog = VideoPanelLayer(context)

            val bg = if (getDialogHeight() >= dpToPxInt(480)) {
                R.drawable.mask_portrait_large
            } else {
                R.drawable.mask_portrait
            }
            val maskView = portraitDialog.maskView
            maskView.background = maskView.getViewDrawable(bg)

            val maskLayoutParams = maskView.layoutParams
            maskLayoutParams.height = getDialogHeight()
            maskView.layoutParams = maskLayoutParams
            dialog = portraitDialog
        }
    }

    fun getEventTypes(): ArrayList<Int> {
        return eventTypes
    }

    fun getContentLayout(): OverlayLayer? {
        return dialog
    }

    fun isDismissAnimated(): Boolean {
        return dismissAnimated
    }

    fun setDismissAnimated(animated: Boolean) {
        dismissAnimated = animated
    }

    /**
     * Uses the current dismissAnimated flag and passes dismissWithCallback to the panel as is;
     * does nothing when no panel was created.
     */
    fun dismissLayer(dismissWithCallback: Boolean = true) {
        dialog?.dismissWithAnimation(dismissAnimated, dismissWithCallback)
    }

    override fun handleVideoEvent(event: Event?): Boolean {
        when (event?.eventType) {
            102 -> dialog?.dismissWithAnimation(
                dismissAnimated
            )
            115 -> {
                dialog?.dismissWithAnimation(dismissAnimated)
                // Besides dismissing the panel, event 115 removes this layer from its host.
                layerHost.removeLayer(this)
            }
            // The layer's own event only forwards the animation flag, and this class changes no
            // visibility here. Because when takes the first match, an eventType of 102 or 115 runs
            // those branches instead.
            eventType -> dialog?.setAnimated(dismissAnimated)
            300 -> {
                if (!(event as BooleanPairEvent).firstFlag){
                    dialog?.dismissWithAnimation(dismissAnimated)
                }
            }
        }
        return super.handleVideoEvent(event)
    }

    override fun onRegister(list: MutableList<Int>?, videoPlayer: VideoPlayer?) {
        super.onRegister(list, videoPlayer)
    }

    abstract fun setupContent(context: Context, inflater: LayoutInflater, contentLayout: ConstraintLayout)

    override fun onCreateView(
        context: Context?,
        inflater: LayoutInflater?
    ): MutableList<Pair<View, RelativeLayout.LayoutParams>> {
        // Without a context or an inflater, no panel is built and only the base views are
        // returned.
        context ?: return super.onCreateView(context, inflater)
        inflater ?: return super.onCreateView(context, inflater)

        createDialog()

        val dialog = dialog ?: return super.onCreateView(context, inflater)
        // The panel shows only on the layer's own event.
        (dialog as View).visibility = View.GONE
        // The panel's own show and dismiss reach this layer's onShow and onDismiss, which are
        // empty unless overridden.
        dialog.setOnDismissCallback(onDismiss = {
            onDismiss()
        })
        dialog.setOnShowCallback(onShow = {
            onShow()
        })

        setupContent(context, inflater, dialog.getContentView())
        onLayerCreated()
        // Both panel types must be ConstraintLayout subclasses for this cast; the panel fills the
        // layer at MATCH_PARENT in both directions.
        return mutableListOf(
            Pair.create(
                getContentLayout() as ConstraintLayout,
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        )
    }

    /** Called once setupContent has filled the panel. */
    open fun onLayerCreated() {
    }

    open fun onShow() {

    }

    open fun onDismiss() {

    }

    /**
     * Read only in mode 2, where it sets the content width.
     */
    open fun getContentWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
