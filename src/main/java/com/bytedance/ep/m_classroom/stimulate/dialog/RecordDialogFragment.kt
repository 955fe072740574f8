/*
 * Shows a dialog with the rewards earned in class and the learner's rank. onCreate reads the great
 * and amazing reward counts and the rank from the arguments. initContentView binds the views,
 * builds a highlighted title-and-description text, loads two Lottie animations and hides the
 * reward widgets. onShowAnimationStart then reveals the widgets and plays them with a scaling
 * count animation. Showing and dismissing each log an event carrying the enclosing
 * ClassroomFragment's common parameters. Every method first calls PatchProxy.proxy and returns
 * early when it reports isSupported, using its result where a value is needed.
 */
package com.bytedance.ep.m_classroom.stimulate.dialog

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.basebusiness.dialog.inside.QueuedDialogFragment
import com.bytedance.ep.basebusiness.dialog.utils.DialogUtils
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.dialog.utils.ClassroomDialogUtils
import com.bytedance.ep.m_classroom.scene.shell.ClassroomFragment
import com.bytedance.ep.m_classroom.utils.FontWeightHelper
import com.bytedance.ep.m_classroom.widget.StrokeTextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Dialog showing the rewards earned in class and the learner's rank.
 */
class RecordDialogFragment : QueuedDialogFragment() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Argument keys read in onCreate. A missing key leaves the value at 0, which hides the
         * matching reward and selects the plain text.
         */
        const val FRAGMENT_ARGUMENT_GREAT_COUNT = "great_count"
        const val FRAGMENT_ARGUMENT_AMAZING_COUNT = "amazing_count"
        const val FRAGMENT_ARGUMENT_RANK = "rank"

        /**
         * Asset folder prefixes: each animation loads prefix/anim.json, with its images from
         * prefix/images.
         */
        private const val LOTTIE_REWARD_GREAT = "great"
        private const val LOTTIE_REWARD_TROPHY = "amazing"
    }

    /**
     * Set once in onCreate from the arguments, so onCreate must run before initContentView and
     * onShowAnimationStart read them.
     */
    private var greatCount = 0
    private var amazingCount = 0
    private var rank = 0

    /**
     * Bound in initContentView; reading any of these earlier throws, because they are lateinit.
     */
    private lateinit var rootView: View
    private lateinit var lvGreat: LottieAnimationView
    private lateinit var lvAmazing: LottieAnimationView
    private lateinit var tvContent: TextView
    private lateinit var tvGreatCount: TextView
    private lateinit var tvAmazingCount: TextView

    /**
     * Called after super.onDismiss on each dismissal that reaches onDismiss; when null, nothing is
     * called.
     */
    private var dismissListener: (() -> Unit)? = null

    override val define: DialogUtils.Define = ClassroomDialogUtils.DialogDefines.recordDialog

    /**
     * Tapping outside closes the dialog unless closeOnTouchOutside is set to false.
     */
    override var closeOnTouchOutside: Boolean = true

    override fun getLayoutResId(): Int {
        return ClassroomResources.Layout2.dialog_record
    }

    @Suppress("UNCHECKED_CAST")
    private fun commonParams() : Map<String,Any> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9977)
        if (result.isSupported) {
            return result.result as Map<String, Any>
        }
        // Walk up to the enclosing classroom fragment, if any
        var fragment = parentFragment
        // Stops at the first ClassroomFragment ancestor or at null. With no such ancestor the
        // result is an empty map, so the log events carry no common fields.
        while (fragment != null && fragment !is ClassroomFragment) {
            fragment = fragment.parentFragment
        }

        return  hashMapOf<String,Any>().also { map ->
            fragment?.let {
                map.putAll(it.getCommonParams())
            }
        }
    }

    private fun logBlankClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9982).isSupported) {
            return
        }
        // Called from onDismiss, so this event fires on every dismissal that reaches it, not only
        // on taps outside the dialog.
        LogEvent.EventBuilder.obtain("epclass_blank_click")
                .addAll(commonParams())
                .flush()
    }


    private fun logShow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9976).isSupported) {
            return
        }
        // Called once from onShowAnimationStart, after the reward animations have been started.
        LogEvent.EventBuilder.obtain("epclass_record_show")
                .addAll(commonParams())
                .flush()
    }


    private fun numberShowAnim(): ValueAnimator {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9974)
        if (result.isSupported) {
            return result.result as ValueAnimator
        }
        val fragment = this@RecordDialogFragment
        // Progress runs from 0 to 1 and sets the scale of both count labels. A label becomes
        // visible only on an update, so it stays INVISIBLE through the 200 ms start delay.
        val numberAnimator = ValueAnimator.ofFloat(0f, 1f)
        numberAnimator.addUpdateListener forEach@{
            if (PatchProxy.proxy(arrayOf<Any?>(fragment, it), null, changeQuickRedirect, true, 9980).isSupported) {
                return@forEach
            }
            // Updates whose animated value is not a Float are skipped.
            val progress = it.animatedValue as? Float ?: return@forEach
            if (fragment.greatCount > 0) {
                fragment.tvGreatCount.visibility = View.VISIBLE
                fragment.tvGreatCount.scaleX = progress
                fragment.tvGreatCount.scaleY = progress
            }
            if (fragment.amazingCount > 0) {
                fragment.tvAmazingCount.visibility = View.VISIBLE
                fragment.tvAmazingCount.scaleX = progress
                fragment.tvAmazingCount.scaleY = progress
            }
        }
        // The curve's control points have y values of 2 and 1, so progress overshoots above 1
        // midway. The labels therefore grow past full size before settling at scale 1 after 800
        // ms.
        numberAnimator.interpolator = PathInterpolatorCompat.create(0.3F, 2F, 0.7F, 1F)
        numberAnimator.duration = 800
        numberAnimator.startDelay = 200
        return numberAnimator
    }

    override fun onShowAnimationStart() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9978).isSupported) {
            return
        }
        super.onShowAnimationStart()
        // Only rewards with a positive count were left INVISIBLE by initContentView. Rewards with
        // a zero count stay GONE and get no animation.
        if (greatCount > 0) {
            lvGreat.visibility = View.VISIBLE
            lvGreat.playAnimation()
        }
        if (amazingCount > 0) {
            lvAmazing.visibility = View.VISIBLE
            lvAmazing.playAnimation()
        }
        // The count animation is skipped entirely when both counts are zero, but logShow still
        // runs.
        if (greatCount + amazingCount > 0) {
            numberShowAnim().start()
        }
        logShow()
    }

    fun setDismissListener(listener: () -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 9981).isSupported) {
            return
        }
        this.dismissListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 9973).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // Without arguments all three values stay 0, which gives the plain title and description
        // and no reward animations.
        arguments?.let {
            greatCount = it.getInt(FRAGMENT_ARGUMENT_GREAT_COUNT, 0)
            amazingCount = it.getInt(FRAGMENT_ARGUMENT_AMAZING_COUNT, 0)
            rank = it.getInt(FRAGMENT_ARGUMENT_RANK, 0)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (PatchProxy.proxy(arrayOf<Any?>(dialog), this, changeQuickRedirect, false, 9979).isSupported) {
            return
        }
        // Order: log the event, then run the base dismissal, then notify the external listener.
        logBlankClick()
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    override fun initContentView(parent: FrameLayout) {
        if (PatchProxy.proxy(arrayOf<Any?>(parent), this, changeQuickRedirect, false, 9975).isSupported) {
            return
        }
        // The parent container serves as the root for all later view lookups.
        rootView = parent
        lvGreat = rootView.findViewById(ClassroomResources.Id.lv_reward_great)
        lvAmazing = rootView.findViewById(ClassroomResources.Id.lv_reward_amazing)
        tvContent = rootView.findViewById(ClassroomResources.Id.tv_content)
        tvGreatCount = rootView.findViewById<StrokeTextView>(ClassroomResources.Id.tv_reward_great_count)
        tvAmazingCount = rootView.findViewById<StrokeTextView>(ClassroomResources.Id.tv_reward_amazing_count)

        FontWeightHelper.applyFontWeight(tvContent, 800)

        val descTitle: String
        val descText: String
        // Branches are checked from the highest rank down, and all but the last need greatCount >
        // 0. Rank 85 with greatCount 2 gives the incredible title and the rank description
        // formatted with "85%". Rank 85 with greatCount 0 falls through to the plain title and
        // description.
        if (rank >= 100 && greatCount > 0) {
            descTitle = getString(ClassroomResources.StringRes.class_record_title_incredible)
            descText = getString(ClassroomResources.StringRes.class_record_description_mvp)
        } else if (rank >= 80 && greatCount > 0) {
            descTitle = getString(ClassroomResources.StringRes.class_record_title_incredible)
            descText = String.format(getString(ClassroomResources.StringRes.class_record_description_rank), "$rank%")
        } else if (rank >= 40 && greatCount > 0) {
            descTitle = getString(ClassroomResources.StringRes.class_record_title_congratulation)
            descText = String.format(getString(ClassroomResources.StringRes.class_record_description_rank), "$rank%")
        } else {
            descTitle = getString(ClassroomResources.StringRes.class_record_title_great)
            descText = getString(ClassroomResources.StringRes.class_record_description)
        }
        val span = SpannableString("$descTitle\n$descText")
        // The fragment to highlight is the rank as a percent, or a fixed literal for rank 100 and
        // above. It is colored only if it occurs in the composed text, so in the plain branch it
        // may match nothing and then no span is set.
        val numStr = if (rank >= 100) "全班第一" else "$rank%"
        val index = span.indexOf(numStr)
        if (index >= 0) {
            span.setSpan(ForegroundColorSpan(resources.getColor(ClassroomResources.ClassroomDimens.record_rank_highlight, null)), index, index + numStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        tvContent.text = span

        // Both animations are loaded regardless of the counts; onShowAnimationStart decides
        // whether each one plays.
        this.lvGreat.setImageAssetsFolder("$LOTTIE_REWARD_GREAT/images")
        this.lvGreat.setAnimation("$LOTTIE_REWARD_GREAT/anim.json")
        this.lvAmazing.setImageAssetsFolder("$LOTTIE_REWARD_TROPHY/images")
        this.lvAmazing.setAnimation("$LOTTIE_REWARD_TROPHY/anim.json")

        // invisible before show
        if (greatCount > 0) {
            // The count fills the multiply format string. INVISIBLE keeps the widget's layout
            // space so the show animation can reveal it in place, while GONE removes a zero-count
            // reward from the layout.
            tvGreatCount.text = String.format(getString(ClassroomResources.StringRes.classroom_award_multiply), greatCount)
            tvGreatCount.visibility = View.INVISIBLE
            lvGreat.visibility = View.INVISIBLE
        } else {
            tvGreatCount.visibility = View.GONE
            lvGreat.visibility = View.GONE
        }

        if (amazingCount > 0) {
            tvAmazingCount.text = String.format(getString(ClassroomResources.StringRes.classroom_award_multiply), amazingCount)
            tvAmazingCount.visibility = View.INVISIBLE
            lvAmazing.visibility = View.INVISIBLE
        } else {
            tvAmazingCount.visibility = View.GONE
            lvAmazing.visibility = View.GONE
        }
    }
}
