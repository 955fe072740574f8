/*
 * Shows a column of mark buttons (important, question, screen capture) over the video that hand
 * taps to a MarkActions callback, and a comment notice with a short countdown. setMarkState places
 * the column with a ConstraintSet, sets which buttons show, then slides it in; hide slides it out.
 * showCommentNotice starts a countdown that startCountdown and handleMsg drive through delayed
 * WeakHandler messages, sharing the countdown field. The countdown returns to its idle value of 3
 * only through resetCountdown or hideNotice. Until setCallback is called, button taps do nothing.
 */
package com.bytedance.ep.m_video_lesson.video.layer.mark.action

import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.uikit.anim.AnimatorSequenceBuilder
import com.bytedance.ep.basebusiness.uikit.anim.quickAnimate
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.video.layer.util.StoragePermissionHelper
import com.bytedance.ep.m_video_lesson.video.layer.mark.MarkActions
import com.bytedance.ep.m_video_lesson.videomark.isImportantMarkEnabled
import com.bytedance.ep.rpc_idl.assist.format.NumberFormatter
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.CommentNotice
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.AppUtils

/**
 * Implements WeakHandler.IHandler so that the delayed countdown messages come back to handleMsg on
 * this view.
 */
class MarkLayerView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), WeakHandler.IHandler {

    private var callback: MarkActions? = null
    /**
     * Time of the last accepted tap on the important button; 0 means it has not been tapped yet,
     * so the first tap is never throttled.
     */
    private var lastClickTime = 0L
    private var important = false
    /**
     * Set true when a slide animation starts and false when it ends, whether the column is showing
     * or hiding.
     */
    private var noticeVisible = false
    /**
     * Kept so that the next slide can end this one before it starts.
     */
    private var animator: AnimatorSequenceBuilder.AnimatorHandle? = null
    private val handler = WeakHandler(this)
    /**
     * 3 means no countdown is running; showCommentNotice refuses to start while it holds any other
     * value.
     */
    private var countdown = 3
    /**
     * Formatted user count put into the notice text on every tick.
     */
    private var userCountText: String = "0"

    init {
        inflate(context, VideoLessonResources.LayoutRes.videoMarkLayer, this)
        findViewById<LinearLayout>(VideoLessonResources.IdRes.markImportant).setOnClickListener {
            // Ignore repeated clicks within 3 seconds
            if (lastClickTime != 0L && System.currentTimeMillis() - lastClickTime < 3000) {
                ToastUtils.showToast(context, ResourceUtils.getString(VideoLessonResources.StringId.markClickTooFrequent))
            } else {
                callback?.showMarkPanel()
                // The 3-second window counts from this accepted tap, because throttled taps don't
                // update it.
                lastClickTime = System.currentTimeMillis()
            }
        }

        findViewById<LinearLayout>(VideoLessonResources.IdRes.markQuestion).setOnClickListener {
            callback?.notifyMarksChanged()
        }

        findViewById<LinearLayout>(VideoLessonResources.IdRes.screenCapture).setOnClickListener {
            val logger = LessonLogger.fromContext(context)
            logger?.markBtnClick()
            // From Android R on, no storage permission is requested; before that, the panel hides
            // only after the permission is granted, and a denial shows a toast.
            if (AppUtils.isAndroidROrLater()) {
                callback?.hideMarkPanel()
            } else {
                StoragePermissionHelper.requestPermissions(
                        context, StoragePermissionHelper.getStoragePermissions(), {
                    callback?.hideMarkPanel()
                }, {
                    ToastUtils.showToastResourceDefault(context, VideoLessonResources.StringId.storagePermissionDenied)
                })
            }
        }
    }

    fun resetCountdown() {
        countdown = 3
    }

    fun setMarkState(important: Boolean, isQuestionMarkDisabled: Boolean) {
        this.important = important
        updateMarkConstraints(important)
        updateMarkVisibility(important, isQuestionMarkDisabled)
        // Slides in only after the constraints and button visibility are set, so the animation
        // targets the final layout.
        animateMarkLayer(true)
    }

    fun hide() {
        animateMarkLayer(false)
    }

    private fun startCountdown() {
        // The first value, 3, shows at once; handleMsg writes the later values.
        findViewById<TextView>(VideoLessonResources.IdRes.noticeViewTv).text = context.getString(VideoLessonResources.StringId.commentNoticeText, 3, userCountText)
        if (findViewById<TextView>(VideoLessonResources.IdRes.noticeViewTv).visibility == View.GONE) {
            fadeView(findViewById<TextView>(VideoLessonResources.IdRes.noticeViewTv), true)
        }
        // Trace: here 3 becomes 2; ticks at 1 s, 2 s and 3 s show 2, 1 and 0, and the tick that
        // leaves -1 fades the notice out.
        countdown--
        handler.sendEmptyMessageDelayed(10000, 1000L)
    }

    fun hideNotice() {
        // Back to 3 so that a later showCommentNotice can start a new countdown.
        resetCountdown()
        findViewById<TextView>(VideoLessonResources.IdRes.noticeViewTv).visibility = View.GONE
    }

    fun setCallback(callback: MarkActions?) {
        this.callback = callback as MarkActions
    }

    private fun animateMarkLayer(show: Boolean) {
        // Ends a running slide first so two animations never drive markLayout at the same time.
        animator?.endIfRunning()
        animator = quickAnimate {
            together {
                animate {
                    setTargets(listOf(findViewById<LinearLayout>(VideoLessonResources.IdRes.markLayout)))
                    // The column moves along a 56dp horizontal offset: showing goes from 56dp to
                    // 0, hiding from 0 to 56dp, over 200 ms.
                    val offset = ResourceUtils.dpToPx(56f)
                    if (show) {
                        animateTranslationX(offset, 0f)
                    } else {
                        animateTranslationX(0f, offset)
                    }
                    duration = 200
                    interpolator = LinearInterpolator()
                }
                animate {
                    setTargets(listOf(findViewById<LinearLayout>(VideoLessonResources.IdRes.markLayout)))
                    animateAlpha()
                    duration = 200
                    interpolator = LinearInterpolator()
                }
            }
            // Made visible before a show animation runs; a hide sets it GONE only once the
            // animation has ended.
            onStart {
                if (show) {
                    findViewById<LinearLayout>(VideoLessonResources.IdRes.markLayout).visibility = View.VISIBLE
                }

                noticeVisible = true
            }
            onEnd {
                if (!show) {
                    findViewById<LinearLayout>(VideoLessonResources.IdRes.markLayout).visibility = View.GONE
                }

                noticeVisible = false
            }
        }.startAnimator()
    }

    fun setQuestionMarkEnable(enable: Boolean) {
        findViewById<LinearLayout>(VideoLessonResources.IdRes.markQuestion).visibility = if (!enable) View.GONE else View.VISIBLE
    }

    override fun handleMsg(msg: Message?) {
        // Handles only the countdown tick code that startCountdown and this method post.
        if (msg != null && msg.what == 10000) {
            findViewById<TextView>(VideoLessonResources.IdRes.noticeViewTv).text = context.getString(VideoLessonResources.StringId.commentNoticeText, countdown, userCountText)
            countdown--
            if (countdown >= 0) {
                handler.sendEmptyMessageDelayed(10000, 1000L)
            } else {
                fadeView(findViewById<TextView>(VideoLessonResources.IdRes.noticeViewTv), false)
            }
        }
    }

    fun updateMarkConstraints(important: Boolean) {
        val spaceSize = ResourceUtils.dpToPxInt(8)
        // Non-important state: the right edge is re-anchored while the other existing constraints
        // are kept.
        if (!important) {
            val set = ConstraintSet()
            set.clone(this)
            set.clear(VideoLessonResources.IdRes.markLayout, ConstraintSet.RIGHT)
            set.setVisibility(VideoLessonResources.IdRes.markLayout, View.VISIBLE)
            // A 1280x800 screen (ratio 1.6, below 16/9) pins the column 8dp from the parent's
            // right edge; a 1920x1080 screen (exactly 16/9, not less) pins it to markEndAnchor
            // instead.
            if (ResourceUtils.getMaxScreenSize().toFloat() / ResourceUtils.getMinScreenSize() < 16f / 9) {
                set.connect(VideoLessonResources.IdRes.markLayout, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, spaceSize)
            } else {
                set.connect(VideoLessonResources.IdRes.markLayout, ConstraintSet.RIGHT, VideoLessonResources.IdRes.markEndAnchor, ConstraintSet.RIGHT, spaceSize)
            }
            set.applyTo(this)
        } else {
            val set = ConstraintSet()
            set.clone(this)
            // Important state: the top constraint is cleared so the bottom constraint sets the
            // height, 110dp above the parent's bottom and 16dp from its right.
            set.clear(VideoLessonResources.IdRes.markLayout, ConstraintSet.TOP)
            set.connect(VideoLessonResources.IdRes.markLayout, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ResourceUtils.dpToPxInt(110))
            set.connect(VideoLessonResources.IdRes.markLayout, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, ResourceUtils.dpToPxInt(16))
            set.applyTo(this)
        }
    }

    private fun fadeView(view: View, show: Boolean) {
        quickAnimate {
            animate {
                setTargets(listOf(view))
                interpolator = LinearInterpolator()
                duration = 120
                if (show) {
                    animateAlpha()
                } else {
                    animateAlpha()
                }
            }
            // Visible before a fade-in and GONE after a fade-out, so a hidden notice takes no
            // layout space.
            onStart {
                if (show) {
                    view.visibility = View.VISIBLE
                }
            }
            onEnd {
                if (!show) {
                    view.visibility = View.GONE
                }
            }
        }.start()
    }

    private fun updateMarkVisibility(important: Boolean, isQuestionMarkDisabled: Boolean) {
        this.important = important
        // The important button needs both the feature check and an enabled question mark, so
        // disabling questions hides both buttons.
        val showImportant = isImportantMarkEnabled() && !isQuestionMarkDisabled
        findViewById<LinearLayout>(VideoLessonResources.IdRes.markImportant).visibility = if (showImportant) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(VideoLessonResources.IdRes.markQuestion).visibility = if (!isQuestionMarkDisabled) View.VISIBLE else View.GONE
        // With both buttons hidden, the whole column is removed from layout.
        if (isQuestionMarkDisabled && !showImportant) {
            findViewById<LinearLayout>(VideoLessonResources.IdRes.markLayout).visibility = View.GONE
        }
        if (!isQuestionMarkDisabled) {
            val screenCapture = findViewById<LinearLayout>(VideoLessonResources.IdRes.screenCapture)
            val params = screenCapture.layoutParams as ViewGroup.MarginLayoutParams
            // When the question button shows, the screen capture button's top margin is set to 0.
            params.topMargin = 0
            screenCapture.layoutParams = params
        }
    }

    fun updateNoticeTopMargin(offsetEnabled: Boolean, hasMarkLayer: Boolean) {
        val noticeView = findViewById<TextView>(VideoLessonResources.IdRes.noticeViewTv)
        val params = noticeView.layoutParams as ViewGroup.MarginLayoutParams
        // The notice sits 90dp down only when both flags are true; otherwise it sits 16dp down.
        params.topMargin = if (offsetEnabled && hasMarkLayer) ResourceUtils.dpToPxInt(90) else ResourceUtils.dpToPxInt(16)
        noticeView.layoutParams = params
    }

    fun showCommentNotice(notice: CommentNotice?, onShow: () -> Unit) {
        // Only start when no countdown is running
        if (countdown != 3) {
            return
        }
        // A null notice only hides the text, and onShow is not called.
        if (notice != null) {
            // Formatted here before startCountdown, since every tick writes this text into the
            // notice.
            userCountText = NumberFormatter.formatCount(notice.totalUserCount)
            startCountdown()
            onShow()
        } else {
            findViewById<TextView>(VideoLessonResources.IdRes.noticeViewTv).visibility = View.GONE
        }
    }

    companion object
}
