/*
 * Shows a full-screen lesson catalog as a video player layer by hosting a
 * PageListContainerFragment inside the layer's container view. onShow adds a fresh fragment
 * through the activity's fragment manager and removes any leftover fragment found under the same
 * tag. onDismiss pauses playback when needed, logs an exit click if one was flagged, and then
 * removes the fragment on a lifecycle coroutine. Event 304 and blank-area taps go through
 * dismissContainer, which first steps the inner pages back to the all-lessons page before closing.
 * The active flag guards against a repeated show or dismiss, and exitReported carries the logging
 * decision from dismissContainer to onDismiss.
 */
package com.bytedance.ep.m_video_lesson.category.layer

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.ep.m_video.entity.isBoughtLesson
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.category.fragment.BaseMixedPageListFragment
import com.bytedance.ep.m_video_lesson.category.fragment.PageListContainerFragment
import com.bytedance.ep.m_video_lesson.category.model.intent.ComponentInteroperationIntent
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.root.VideoAutoPlaySettings
import com.bytedance.ep.m_video_lesson.root.VideoLessonHost
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.base.BaseVideoLayer
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.edu.classroom.base.utils.getLifecycleOwner
import com.ss.android.videoshop.api.i
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.Event
import kotlinx.coroutines.launch
import org.json.JSONObject

class FullScreenLessonCategoryLayer :
    BaseVideoLayer(PlayerEvent.EVENT_LAYER_SHOW),
    FullScreenLessonLayerApi {

    private var pageListFragment: PageListContainerFragment? = null
    private var containerView: FrameLayout? = null
    /**
     * Set true in onShow and false in onDismiss; both return early when the flag is already in the
     * target state, and dismissContainer does nothing while it is false.
     */
    private var active = false
    /**
     * Set just before dismissContainer closes the layer, then read and cleared by onDismiss to
     * decide whether to log the exit click.
     */
    private var exitReported = false

    override val isActive: Boolean
        get() = active

    override fun getLayerStateInquirer(): i = this

    override fun getLayerType(): Int {
        return LayerIds.LayerLevel.getLayerLevel()
    }

    /**
     * Adds these event types to the layer's subscribed list so that handleVideoEvent receives
     * them.
     */
    init {
        getEventTypes().add(304)
        getEventTypes().add(PlayerEvent.EVENT_LAYER_CLOSE)
        getEventTypes().add(PlayerEvent.EVENT_PAGE_CLOSE)
        getEventTypes().add(PlayerEvent.EVENT_CLOSE_CATEGORY)
    }

    private fun createPageListFragment(): PageListContainerFragment {
        val isPreview = playConfig.isBoughtLesson
        // Orientation is Landscape only when the display mode is 2, and autoJump is the negation
        // of playConfig.isBoughtLesson.
        val container = PageListContainerFragment.newInstance(
            orientation = if (getDisplayMode() == 2) ScreenOrientation.Landscape else ScreenOrientation.FullPortrait,
            autoJump = !isPreview
        )
        // Kept so that dismissContainer and removePageListFragment act on this same instance.
        pageListFragment = container
        return container
    }

    fun dismissContainer() {
        // Cleared first so that a call returning early while inactive leaves no stale exit flag.
        exitReported = false
        if (!active) {
            return
        }
        val fragment = pageListFragment
        if (fragment?.isAdded == true && FRAGMENT_TAG == fragment.tag && !fragment.isDetached && !fragment.isRemoving) {
            // Assumes the container holds at least one child fragment, because last() throws on an
            // empty list.
            val top = fragment.childFragmentManager.fragments.last()
            // From any other page, the first close navigates to the all-lessons page and keeps the
            // layer open; only from that page does the layer close with the exit flagged.
            if (top !is BaseMixedPageListFragment) {
                fragment.toAllLessonPage()
            } else {
                exitReported = true
                dismissLayer()
            }
            return
        }
        AppLogger.info(TAG, "container fragment status is abnormal on layer close")
        val jsonObject = JSONObject()
        // With no fragment, the fields are recorded as the string "null", and detached and
        // removing default to true.
        jsonObject.put(INSTANCE, fragment?.hashCode()?.toString() ?: "null")
        jsonObject.put(TAGKEY, fragment?.tag ?: "null")
        jsonObject.put("detached", fragment?.isDetached ?: true)
        jsonObject.put("removing", fragment?.isRemoving ?: true)

        AppLogger.info(TAG, "container fragment status is abnormal on layer close, status: $jsonObject")

        exitReported = true
        dismissLayer()
    }

    override fun onShow() {
        super.onShow()
        if (active) {
            return
        }
        active = true
        // If setupContent has not supplied the container, the layer is still marked active but no
        // fragment is added.
        val id = containerView?.id ?: return
        try {
            val activity = context as? FragmentActivity ?: return
            val fm = activity.supportFragmentManager
            val transaction = fm.beginTransaction()
            // A fragment left under the same tag is removed in the same transaction that adds the
            // new one, so that only one container is attached.
            val fragment = fm.findFragmentByTag(FRAGMENT_TAG)
            if (fragment != null) {
                AppLogger.info(TAG, "container fragment status is abnormal on layer show")
                val jsonObject = JSONObject()
                jsonObject.put(INSTANCE, fragment.hashCode().toString())
                jsonObject.put(TAGKEY, fragment.tag ?: "null")
                jsonObject.put("detached", fragment.isDetached)
                jsonObject.put("removing", fragment.isRemoving)
                jsonObject.put("children_coutn", fragment.childFragmentManager.fragments.size)

                AppLogger.info(TAG, "container fragment status is abnormal on layer show, status: $jsonObject")
                transaction.remove(fragment)
            }
            pageListFragment = null
            val newFragment = createPageListFragment()
            // A back event inside the fragment closes the layer without setting exitReported, so
            // it is not logged as an exit.
            newFragment.setOnBackEventReceived {
                dismissLayer()
            }
            transaction.add(id, newFragment, FRAGMENT_TAG)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            AppLogger.info(TAG, "FullScreenLessonCategoryLayer add" + "Error " + e.message)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (!active) {
            return
        }
        active = false
        // A player command is issued only while the video is playing and the autoplay setting is
        // off.
        if (videoPlayer?.isPlaying == true && !VideoAutoPlaySettings.isVideoAutoPlayEnabled()) {
            execCommand(com.ss.android.videoshop.a.a_2(208))
        }
        if (exitReported) {
            LessonLogger.fromContext(context)?.logCatalogClick(
                EVENT,
                pageListFragment?.orientation()?.transformEventPage(),
                (context as? VideoLessonHost)?.currentLesson,
                null
            )
            exitReported = false
        }
        // If no lifecycle owner is found, the fragment is not removed and EVENT_CLOSE_CATEGORY is
        // not sent.
        context?.let {
            val lifecycleOwner = getLifecycleOwner(it)
            lifecycleOwner?.lifecycleScope?.launch {
                removePageListFragment()
            }
        }
    }

    private suspend fun removePageListFragment() {
        pageListFragment?.let {
            (context as? VideoLessonHost)?.let { host ->
                host.dispatchIntent(ComponentInteroperationIntent(false))
            }
            // The !! throws when the context is not a FragmentActivity.
            val fragmentManager = (context as? FragmentActivity)!!.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.commitAllowingStateLoss()
        }
        pageListFragment = null
        // Sent even when no fragment was held; because this layer also subscribes to it,
        // handleVideoEvent calls dismissLayer once more.
        notifyEvent(BaseEvent(PlayerEvent.EVENT_CLOSE_CATEGORY))
    }

    override fun handleVideoEvent(event: Event?): Boolean {
        if (event == null) {
            return false
        }
        when (event.eventType) {
            PlayerEvent.EVENT_LAYER_CLOSE -> {
                dismissLayer()
                return true
            }
            // Reported as unhandled without reaching the base handler.
            102, 115 -> return false
            304 -> {
                dismissContainer()
                return true
            }
            // After dismissing, these events still fall through to the base handler.
            PlayerEvent.EVENT_CLOSE_CATEGORY, PlayerEvent.EVENT_PAGE_CLOSE -> {
                dismissLayer()
            }
        }
        return super.handleVideoEvent(event)
    }

    override fun setupContent(context: Context, inflater: LayoutInflater, parentView: ConstraintLayout) {
        inflater.inflate(
            if (getDisplayMode() == 2) VideoLessonResources.LayoutRes.layerCategoryLandscape else VideoLessonResources.LayoutRes.layerCategoryPortrait,
            parentView,
        )
        containerView = parentView.findViewById(VideoLessonResources.IdRes.categoryContainer)
        // A tap on the blank area takes the same path as event 304.
        getContentLayout()?.setOnClickBlank {
            dismissContainer()
        }
    }

    override fun getDialogWidth(): Int {
        return ResourceUtils.dpToPxInt(310)
    }

    override fun getDialogHeight(): Int {
        return ResourceUtils.dpToPxInt(480)
    }

    fun panelMaxHeight(): Int {
        return ResourceUtils.dpToPxInt(520)
    }

    companion object {
        private const val TAG = "FullScreenLessonCategoryLayer"
        private const val FRAGMENT_TAG = "Full_Screen_PageListContainerFragment"
        private const val EVENT = "exit"
        private const val INSTANCE = "fragment_instance"
        private const val TAGKEY = "fragment_tag"
    }
}
