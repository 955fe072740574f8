/*
 * Base class for mask fragments that sit over the classroom media view. It records whether a
 * screen-share or media texture is currently held, because the texture service calls
 * fetchTextureView and passiveCloseTextureView on it. It also resizes the media texture to fit the
 * video size. Subclasses supply initView, which onViewCreated runs, and handleRootViewClickEvent.
 * Common params are looked up once, when first read, and then reused, for example as attributes of
 * the click log event.
 */
package com.bytedance.ep.m_classroom.mask

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.bytedance.ep.basebusiness.floatview.FloatConfig
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.mask.ITextureView.Companion.MEDIA_SCENE
import com.bytedance.ep.m_classroom.mask.ITextureView.Companion.SCREEN_SHARE_SCENE
import com.bytedance.ep.m_classroom.network.NetworkStateHelper
import com.bytedance.ep.m_classroom.scene.BaseClassroomFragment
import com.bytedance.ep.m_classroom.scene.area.ClassroomAreaController
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.uikit.gesture.GestureCallback
import com.bytedance.ep.uikit.gesture.TextureLayout2
import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.LazyThreadSafetyMode

abstract class BaseMaskFragment(@LayoutRes val layoutId: Int) : Fragment(layoutId), TextureMask,
    GestureCallback {
    /**
     * 媒体/屏幕共享是否成功拉起
     */
    var isMedia: Boolean = false
    /**
     * Set to true when the SCREEN_SHARE_SCENE texture is fetched and back to false when it is
     * closed, the same way isMedia follows MEDIA_SCENE.
     */
    var isSharingScreen: Boolean = false

    /**
     * The lookup is made relative to this fragment on the first read of params and the result is
     * cached. NONE mode adds no locking, so reads should stay on a single thread.
     */
    private val paramsLazy by lazy(LazyThreadSafetyMode.NONE) {
        ComponentFinder.find(CommonParamsProvider::class.java, this).getCommonParams()
    }

    val params: Map<String, Any?>
        get() = paramsLazy

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException. In this
     * class it is only assigned in passiveCloseTextureView.
     */
    lateinit var mSingleFingerDetector: GestureDetectorCompat

    /**
     * Listener that is wrapped by each detector built in passiveCloseTextureView.
     */
    var maskGesture = MaskGestureListener()

    /**
     * Fetched and cast to the concrete GestureGuideImpl when the fragment is constructed.
     */
    val gestureGide = ServiceManager.getService(IGestureGuide::class.java) as GestureGuideImpl


    abstract fun initView()

    abstract fun handleRootViewClickEvent()

    /**
     * Sends the epclass_bottom_float event with every common param attached.
     */
    fun logMaskShowByUserClick() {
        LogEvent.EventBuilder.obtain("epclass_bottom_float").addAll(params).flush()
    }

    /**
     * Walks a fixed view path: container, then first child ConstraintLayout, then first child
     * RelativeLayout, then first child TextureLayout2. It returns silently if any step is missing
     * or has another type.
     */
    fun adjustScreenAttribute() {
        val content = (parentFragment as? BaseClassroomFragment)?.view?.findViewById<FragmentContainerView>(ClassroomResources.Id.mediaFragmentContainer) ?: return
        val v = content.getChildAt(0) as? ConstraintLayout ?: return
        val mediaContainer :  RelativeLayout = v.getChildAt(0) as? RelativeLayout ?: return
        val texture = mediaContainer.getChildAt(0) as? TextureLayout2 ?: return
        var contentWidth = mediaContainer.width
        var contentHeight = mediaContainer.height
        // Before layout the sizes are still 0. For example, a 0x0 media container inside a
        // 1920x1080 classroomContent view falls back to fitting into 1920 by 1080.
        if (contentWidth <= 0 || contentHeight <= 0) {
            val container = (parentFragment as? BaseClassroomFragment)?.view?.findViewById<View>(ClassroomResources.Id.classroomContent) ?: return
            contentWidth = container.width
            contentHeight = container.height
        }
        // The video size from NetworkStateHelper and the available area are both given to
        // GestureSizer, which resizes the texture.
        GestureSizer.fitLayout(
            NetworkStateHelper.videoWidth, NetworkStateHelper.videoHeight,
            contentWidth.toFloat(), contentHeight.toFloat(), texture)
    }

    /**
     * Null when the parent fragment is absent or does not implement ClassroomAreaController.
     */
    val areaController: ClassroomAreaController?
        get() = (parentFragment as? ClassroomAreaController)

    /**
     * Scene values other than the two constants leave both flags unchanged.
     */
    override fun fetchTextureView(scene: Int) {
        when (scene) {
            SCREEN_SHARE_SCENE -> isSharingScreen = true
            MEDIA_SCENE -> isMedia = true
        }
    }

    override fun passiveCloseTextureView(scene: Int) {
        when (scene) {
            SCREEN_SHARE_SCENE -> isSharingScreen = false
            MEDIA_SCENE -> isMedia = false
        }
        // A new detector around maskGesture is built after every close, using the current context.
        mSingleFingerDetector =  GestureDetectorCompat(context, maskGesture)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The float view is enabled again after initView each time the view is created.
        FloatConfig.isEnabled = true
    }
}
