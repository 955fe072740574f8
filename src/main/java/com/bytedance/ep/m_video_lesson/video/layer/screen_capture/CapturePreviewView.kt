/*
 * Full-screen overlay that lists captured frame images for a playback position over a blurred
 * background. show() rebuilds the view on every call: it inflates the portrait or landscape
 * layout, binds the new children, adjusts sizes on small screens, sets the blur and reloads the
 * frame paths, in that order because each step uses views or values set by the one before.
 * framePaths is shared with the inner PreviewAdapter, which reads it directly when binding file
 * images into Fresco views. Each method first calls PatchProxy.proxy with a numeric id and, when
 * the result is supported, returns that result instead of running its own body.
 */
package com.bytedance.ep.m_video_lesson.video.layer.screen_capture

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.q
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.image.BlurUtils
import com.bytedance.ep.utils.DrawableUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.videoshop.context.VideoContext
import java.io.File
import kotlin.math.max

class CapturePreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * These lateinit views are set only by bindViews after a layout is inflated; reading them
     * before the first show() throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerContainer: FrameLayout
    private lateinit var btnKnow: View
    /**
     * Paths of the listed frames; the adapter reads this list directly, so it is changed only
     * together with a notify call, as in loadFrames.
     */
    private val framePaths: MutableList<String> = ArrayList()
    /**
     * Created once and attached again to each newly inflated RecyclerView by bindViews.
     */
    private val adapter = PreviewAdapter()
    /**
     * Null until setCallback; with no callback the button click does nothing.
     */
    private var callback: CaptureCallback? = null

    /**
     * Pixel sizes computed once from dp values when the companion is first used, and shared by
     * every instance.
     */
    companion object Sizes {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

        private val SMALL_WIDTH: Int = ResourceUtils.dpToPxInt(136)
        /**
         * Each public size getter returns the PatchProxy result when supported, else the stored
         * value.
         */
        val smallWidth: Int
            get() {
                val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 22164)
                return if (result.isSupported) {
                    result.result as Int
                } else SMALL_WIDTH
            }

        /**
         * At a density of 3, 136dp is 408px, so the height is 408 * 16 / 9 = 725 after integer
         * division, a 9:16 shape.
         */
        private val SMALL_HEIGHT: Int = SMALL_WIDTH * 16 / 9
        val smallHeight: Int
            get() {
                val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 22159)
                return if (result.isSupported) {
                    result.result as Int
                } else SMALL_HEIGHT
            }

        private val LARGE_WIDTH: Int = ResourceUtils.dpToPxInt(225)
        val largeWidth: Int
            get() {
                val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 22156)
                return if (result.isSupported) {
                    result.result as Int
                } else LARGE_WIDTH
            }

        /**
         * At a density of 3, 225dp is 675px and 675 * 16 / 9 gives 1200px.
         */
        private val LARGE_HEIGHT: Int = LARGE_WIDTH * 16 / 9
        val largeHeight: Int
            get() {
                val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 22163)
                return if (result.isSupported) {
                    result.result as Int
                } else LARGE_HEIGHT
            }

        /**
         * updateRecyclerLayout chooses between these in landscape: compact for zero or one frame,
         * expanded for more.
         */
        private val compactRecyclerHeight: Int = ResourceUtils.dpToPxInt(400)
        private val expandedTopMargin: Int = ResourceUtils.dpToPxInt(42)
        /**
         * Declared var because updateLayoutForOrientation overwrites these two on small screens;
         * living in the companion, the new values stay for every later show and every instance.
         */
        private var compactTopMargin: Int = ResourceUtils.dpToPxInt(123)
        private var expandedRecyclerHeight: Int = ResourceUtils.dpToPxInt(547)
    }

    /**
     * Set by show() before inflating; read by updateRecyclerLayout, updateLayoutForOrientation and
     * the adapter's sizing.
     */
    private var isLandscape = false
    private lateinit var blurBg: ImageView

    fun hide() {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 22170)
        if (result.isSupported) {
            return
        }
        // Only hides; the frame list and the views stay until the next show() rebuilds them.
        visibility = View.GONE
    }

    private fun inflatePortraitLayout() {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 22171)
        if (result.isSupported) {
            return
        }
        // Clearing first keeps a repeated show() from stacking a second copy of the layout;
        // inflating with this as root attaches the children directly.
        removeAllViews()
        LayoutInflater.from(context)
            .inflate(VideoLessonResources.LayoutRes.capture_preview_portrait, this)
    }

    private fun inflateLandscapeLayout() {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 22175)
        if (result.isSupported) {
            return
        }
        removeAllViews()
        LayoutInflater.from(context)
            .inflate(VideoLessonResources.LayoutRes.capture_preview_landscape, this)
    }

    private fun applyBlurBackground() {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 22179)
        if (result.isSupported) {
            return
        }
        // Blurs the bitmap obtained through VideoContext, passing 25 to BlurUtils.blur; a null
        // result clears blurBg's image. blurBg must already be bound.
        val bitmap: Bitmap? =
            BlurUtils.blur(VideoContext.a(context).P(), 25)
        blurBg.setImageBitmap(bitmap)
    }

    // Small screen: the longer screen side is below 640dp
    private fun isSmallScreen(): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 22174)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Boolean
        } else {
            val mMax: Int = max(q.a(context), q.b(context))
            mMax < q.a(context, 640.0f)
        }
    }

    /**
     * 判断控件是否显示
     *
     * @return true：显示 ，false：未显示
     */
    val isVisible: Boolean
        get() {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 22176)
            return if (result.isSupported) {
                result.result as Boolean
            } else visibility == View.VISIBLE
        }

    private fun updateRecyclerLayout() {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 22172)
        if (proxyResult.isSupported) {
            return
        }
        // More than one frame expands the list; one frame gives the compact 400dp height with a
        // 123dp top margin, or 60dp after a small-screen landscape show.
        val hasContent = framePaths.size > 1
        // Portrait keeps the inflated layout's own sizes.
        if (!isLandscape) {
            return
        }
        val params = recyclerContainer.layoutParams as ViewGroup.MarginLayoutParams
        if (hasContent) {
            params.height = expandedRecyclerHeight
            params.topMargin = expandedTopMargin
        } else {
            params.height = compactRecyclerHeight
            params.topMargin = compactTopMargin
        }
        // Reassigning layoutParams makes the container pick up the changed height and margin.
        recyclerContainer.layoutParams = params
    }

    private fun updateLayoutForOrientation() {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 22178)
        if (result.isSupported) {
            return
        }
        // Screens that are not small keep the layout's sizes.
        if (!isSmallScreen()) {
            return
        }
        // The companion values changed here are read afterwards by updateRecyclerLayout inside
        // loadFrames, so this must run before it.
        if (isLandscape) {
            val params = recyclerContainer.layoutParams as ViewGroup.MarginLayoutParams
            params.height = ResourceUtils.dpToPxInt(300)
            compactTopMargin = ResourceUtils.dpToPxInt(60)
            expandedRecyclerHeight = ResourceUtils.dpToPxInt(460)
            recyclerContainer.layoutParams = params
        } else {
            val params = recyclerContainer.layoutParams as ViewGroup.MarginLayoutParams
            // Portrait on a small screen only moves the list 80dp from the left.
            params.leftMargin = ResourceUtils.dpToPxInt(80)
            recyclerContainer.layoutParams = params
        }
    }

    /**
     * Must follow an inflate: it looks up children of the layout just inflated, so the lateinit
     * fields point at current views and not at ones removed by removeAllViews.
     */
    private fun bindViews() {
        val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 22168)
        if (proxyResult.isSupported) {
            return
        }
        blurBg = findViewById(VideoLessonResources.IdRes.blurBg)
        recyclerView = findViewById(VideoLessonResources.IdRes.recyclerView)
        recyclerContainer = findViewById(VideoLessonResources.IdRes.recyclerContainer)
        // Each new RecyclerView needs its own LinearLayoutManager; the same adapter and its
        // framePaths are reused.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        btnKnow = findViewById(VideoLessonResources.IdRes.btnKnow)
        // The button background is built in code from 29dp and the btn_know_bg color.
        btnKnow.background = DrawableUtils.createRoundedSolid(
            ResourceUtils.dpToPxInt(29), androidx.core.content.ContextCompat.getColor(context, VideoLessonResources.ColorId.btn_know_bg)
        )
        btnKnow.setOnClickListener(View.OnClickListener { onBtnKnowClick(it) })
    }

    fun setCallback(callback: CaptureCallback) {
        val result = PatchProxy.proxy(arrayOf<Any>(callback), this, quickRedirect, false, 22169)
        if (result.isSupported) {
            return
        }
        // Only one callback is held; a later call replaces the earlier one.
        this.callback = callback
    }

    private fun loadFrames(capture: CapturePathList, playbackPosition: Long) {
        val proxyResult =
            PatchProxy.proxy(arrayOf(capture, playbackPosition), this, quickRedirect, false, 22180)
        if (proxyResult.isSupported) {
            return
        }
        // Cleared first so frames from an earlier show never remain; a null result from
        // getCaptureFiles leaves the list empty.
        framePaths.clear()
        val captures: Collection<String>? = capture.getCaptureFiles(playbackPosition)
        if (captures != null) {
            for (item in captures) {
                framePaths.add(item)
            }
        }
        // Logging is skipped when no logger is found for this context; an empty list logs 0.
        val logger = LessonLogger.fromContext(getContext())
        if (logger != null) {
            logger.logCaptureCount(framePaths.size)
        }
        // updateRecyclerLayout uses the new count, so it must follow the fill;
        // notifyDataSetChanged then rebinds every item from framePaths.
        updateRecyclerLayout()
        adapter.notifyDataSetChanged()
    }

    private fun onBtnKnowClick(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(this, view), null, quickRedirect, true, 22173).isSupported) {
            return
        }
        callback?.onKnowClick()
    }

    /**
     * Re-runs the whole build on each call, so calling it again while visible switches orientation
     * and reloads frames.
     */
    fun show(
        capture: CapturePathList,
        isLandscape: Boolean,
        playbackPosition: Long,
    ) {
        val proxyResult =
            PatchProxy.proxy(arrayOf(capture, isLandscape, playbackPosition), this, quickRedirect, false, 22177)
        if (proxyResult.isSupported) {
            return
        }
        visibility = View.VISIBLE
        this.isLandscape = isLandscape
        if (isLandscape) {
            inflateLandscapeLayout()
        } else {
            inflatePortraitLayout()
        }
        // Order matters: bindViews needs the inflated children, the next two need the bound views,
        // and loadFrames reads the values that updateLayoutForOrientation may have changed.
        bindViews()
        updateLayoutForOrientation()
        applyBlurBackground()
        loadFrames(capture, playbackPosition)
    }

    inner class PreviewAdapter : RecyclerView.Adapter<PreviewViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
            val result = PatchProxy.proxy(arrayOf<Any>(parent, viewType), this, quickRedirect, false, 22167)
            if (result.isSupported) {
                return result.result as PreviewViewHolder
            }
            // Items are plain SimpleDraweeViews with a default hierarchy and no layout file, so
            // their size is set at bind time.
            val view = SimpleDraweeView(context)
            val hierarchy =
                GenericDraweeHierarchyBuilder(view.resources)
                    .build()
            view.setHierarchy(hierarchy)
            return PreviewViewHolder(view)
        }

        override fun getItemCount(): Int {
            val proxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 22166)
            return if (proxyResult.isSupported) {
                proxyResult.result as Int
            } else framePaths.size
        }

        override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
            val proxyResult =
                PatchProxy.proxy(arrayOf(holder, position), this, quickRedirect, false, 22165)
            if (proxyResult.isSupported) {
                return
            }
            val v: SimpleDraweeView = holder.itemView as SimpleDraweeView
            var lp = v.layoutParams
            // Portrait gives width smallHeight and height smallWidth, e.g. 725 by 408px at density
            // 3; landscape gives 675 by 1200px.
            val w = if (isLandscape) largeWidth else smallHeight
            val h = if (isLandscape) largeHeight else smallWidth
            // A freshly created view has no layout params yet; recycled ones keep theirs and are
            // resized in place.
            if (lp == null) {
                lp = ViewGroup.LayoutParams(w, h)
            }
            lp.width = w
            lp.height = h
            v.layoutParams = lp
            v.setImageURI(Uri.fromFile(File(framePaths[position])))
        }
    }

    inner class PreviewViewHolder(
        private val containerView: View,
    ) : RecyclerView.ViewHolder(containerView)
}
