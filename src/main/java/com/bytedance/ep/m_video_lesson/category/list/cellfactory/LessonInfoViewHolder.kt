/*
 * Binding logic shared by single-lesson rows. Purchase and trial state decide whether a lesson can
 * be clicked. The row of the player's selected lesson counts as available, and those two facts
 * pick the colors of the number and title, whether the play animation shows, and which tag fills
 * the group. Player state and page type come from findDependency on each read, and clicks go to a
 * VideoLessonHost taken from the row's context. Each method first offers the call to PatchProxy,
 * with booleans passed as 1 or 0 bytes.
 */
package com.bytedance.ep.m_video_lesson.category.list.cellfactory

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.category.listing.LessonInfoHolder
import com.bytedance.ep.m_video_lesson.category.listing.LessonItemHolder
import com.bytedance.ep.m_video_lesson.category.listing.PageOwner
import com.bytedance.ep.m_video_lesson.category.model.PageType
import com.bytedance.ep.m_video_lesson.root.PlayerStateProvider
import com.bytedance.ep.m_video_lesson.root.VideoLessonHost
import com.bytedance.ep.m_video_lesson.utils.helper.isLessonDownloaded
import com.bytedance.ep.rpc_idl.assist.LessonInfoUtils
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.LessonTrialType
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.helper.forcePlayAnimation
import com.bytedance.ep.utils.DrawableUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class LessonInfoViewHolder<VI : LessonInfoHolder>(
    override val containerView: View
) : LessonItemHolder<VI>(containerView) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Resolved anew on each read; the !! throws if the screen registers no PlayerStateProvider.
     */
    val playerStateProvider: PlayerStateProvider
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18105)
            if (result.isSupported) {
                return result.result as PlayerStateProvider
            }
            return findDependency(PlayerStateProvider::class.java)!!
        }

    val pageOwner: PageOwner
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18094)
            if (result.isSupported) {
                return result.result as PageOwner
            }
            return findDependency(PageOwner::class.java)!!
        }

    /**
     * Subclasses may override this. By default it is whatever PageOwner.belongTo() reports, and it
     * is the value onLessonClick hands to the host.
     */
    open val pageType: PageType
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18106)
            if (result.isSupported) {
                return result.result as PageType
            }
            return pageOwner.belongTo()
        }

    override fun isPlaying2(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18096)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return playerStateProvider.isPlaying()
    }

    open fun titleOf(info: LessonInfo?): String {
        return info?.title ?: ""
    }

    /**
     * Checks run in order: bought access returns true first, then trial access, then
     * needsPurchase(). For trial access, trialType must be at least CanTrial.value, so
     * CanTrial.value or higher is clickable and anything lower is not. A null info counts as
     * trialType 0.
     */
    override fun canClick(info: LessonInfo?): Boolean {
        val result = PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 18093)
        if (result.isSupported) {
            return result.result as Boolean
        }
        super.canClick(info)
        if (LessonInfoUtils.isBoughtAuth(info)) {
            return true
        }

        if (LessonInfoUtils.isTrialAuth(info)) {
            return (info?.trialType ?: 0) >= LessonTrialType.CanTrial.value
        }

        return !needsPurchase()
    }

    /**
     * Falls back to "0" when the lesson or its lessonNumber is null.
     */
    open fun sequenceText(info: LessonInfo?): String {
        val result = PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 18104)
        if (result.isSupported) {
            return result.result as String
        }
        return info?.lessonNumber?.toString() ?: 0.toString()
    }

    /**
     * Matches only when the context object itself implements VideoLessonHost. The is check does
     * not unwrap a ContextWrapper, so a wrapped context yields null and the click is dropped.
     */
    fun findHost(context: Context): VideoLessonHost? {
        val result = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 18097)
        if (result.isSupported) {
            return result.result as VideoLessonHost?
        }
        return if (context is VideoLessonHost) context else null
    }

    override fun onLessonClick(info: LessonInfo?) {
        if (PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 18098).isSupported) {
            return
        }
        val context = containerView.context
        val host = findHost(context)
        host?.showLesson(info, pageType)
    }

    /**
     * Available means this row is the player's selected lesson: info must be non-null and its
     * lessonId must equal selectedLessonId().
     */
    override fun isAvailable(info: LessonInfo?): Boolean {
        val result = PatchProxy.proxy(arrayOf(info), this, changeQuickRedirect, false, 18107)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val selectedLessonId = playerStateProvider.selectedLessonId()
        return info != null && selectedLessonId == info.lessonId
    }

    /**
     * A lock outranks selection, so a selected lesson that canClick rejects still gets the locked
     * color. Example: a bought, selected lesson gets the selected color, while an unbought,
     * non-trial lesson that needs purchase gets the locked color.
     */
    open fun colorFor(info: LessonInfo?, available: Boolean): Int {
        val result = PatchProxy.proxy(
            arrayOf(info, (if (available) 1 else 0).toByte()), this, changeQuickRedirect, false, 18095)
        if (result.isSupported) {
            return result.result as Int
        }
        return if (!canClick(info)) {
            VideoLessonResources.ColorId.lessonLockedText
        } else if (available) {
            VideoLessonResources.ColorId.lessonSelectedText
        } else {
            VideoLessonResources.ColorId.lessonNormalText
        }
    }

    override fun bindLessonGroup(group: ViewGroup?, info: LessonInfo?) {
        if (PatchProxy.proxy(arrayOf(group, info), this, changeQuickRedirect, false, 18103).isSupported) {
            return
        }
        super.bindLessonGroup(group, info)
        if (group == null) return
        // Old views are cleared before the null-info check, so a recycled row never keeps tags
        // from a previous lesson.
        group.removeAllViews()
        if (info == null) return
        val tags = mutableListOf<String>()
        // Trial access is checked before bought access, so a lesson matching both gets only a
        // trial tag. A trialType equal to CanTrial.value gets one tag, a higher one gets another,
        // and a lower one gets none. Each branch adds at most one tag, so the loop adds at most
        // one view.
        if (LessonInfoUtils.isTrialAuth(info)) {
            if (info.trialType == LessonTrialType.CanTrial.value) {
                tags.add("整节试看")
            } else if (info.trialType > LessonTrialType.CanTrial.value) {
                tags.add("部分试看")
            }

        } else if (LessonInfoUtils.isBoughtAuth(info)) {
            if (isLessonDownloaded(info)) {
                tags.add("已下载")
            } else {
                // When the lesson is not downloaded, the first non-blank label other than the
                // excluded literal is used; with no such label, no tag is shown.
                info.labels?.firstOrNull {
                    it.isNotBlank() && it != "上次学到这"
                }?.also {
                    tags.add(it)
                }
            }
        }
        if (tags.isEmpty()) return
        for (tag in tags) {
            // Each tag is a centered 10dip label on a solid rounded background with a 2dp radius
            // and 4dp horizontal, 2dp vertical padding.
            val tagView = TextView(group.context).apply {
                text = tag
                gravity = Gravity.CENTER
                setTextColor(ResourceUtils.getViewColor(this, VideoLessonResources.ColorId.tagText))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                background = DrawableUtils.createRoundedSolid(
                    ResourceUtils.dpToPxInt(2),
                    ResourceUtils.getViewColor(this, VideoLessonResources.ColorId.tagBackground)
                )
                setPadding(ResourceUtils.dpToPxInt(4), ResourceUtils.dpToPxInt(2), ResourceUtils.dpToPxInt(4), ResourceUtils.dpToPxInt(2))
            }
            group.addView(tagView)
        }
    }

    override fun bindSequence(sequenceView: TextView, info: LessonInfo?, available: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(sequenceView, info, (if (available) 1 else 0).toByte()), this, changeQuickRedirect,
                false, 18101).isSupported) {
            return
        }
        super.bindSequence(sequenceView, info, available)
        sequenceView.apply {
            // Color and text come from the overridable colorFor and sequenceText, so subclasses
            // change them there rather than here.
            setTextColor(ResourceUtils.getColor(colorFor(info, available)))
            text = sequenceText(info)
        }
    }

    override fun bindTitle(title: TextView, info: LessonInfo?, available: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(title, info, (if (available) 1 else 0).toByte()), this, changeQuickRedirect,
                false, 18100).isSupported) {
            return
        }
        super.bindTitle(title, info, available)
        title.apply {
            setTextColor(ResourceUtils.getColor(colorFor(info, available)))
            text = titleOf(info)
        }
    }

    override fun bindPlaySymbol(view: LottieAnimationView?, info: LessonInfo?, available: Boolean, isPlaying: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(view, info, (if (available) 1 else 0).toByte(), (if (isPlaying) 1 else 0).toByte()),
                this, changeQuickRedirect, false, 18102).isSupported) {
            return
        }
        super.bindPlaySymbol(view, info, available, isPlaying)
        if (view == null) {
            return
        }
        // Only the available (selected) row shows the symbol; every other row hides it with GONE.
        view.visibility = if (available) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Progress is reset on every bind, so a recycled view starts from frame 0 rather than a
        // previous row's frame. A non-playing row is then cancelled at that frame.
        view.progress = 0.0F
        if (available && isPlaying) {
            view.forcePlayAnimation()
        } else {
            view.cancelAnimation()
        }
    }
}
