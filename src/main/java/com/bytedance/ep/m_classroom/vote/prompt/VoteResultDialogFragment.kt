/*
 * Shows the result of a classroom vote as a queued dialog: a Lottie animation and sound chosen by
 * the streak of right answers, an optional growth-point line and a one-time honor hint. The
 * companion factory packs the streak and points into arguments and sets the dismiss callback.
 * onCreate reads the arguments back, initContentView builds the views and picks the animation and
 * sound, and onShowAnimationStart plays both. The dialog closes itself when the animation ends,
 * and onDismiss then runs the callback.
 */
package com.bytedance.ep.m_classroom.vote.prompt

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.basebusiness.dialog.anim.MaskFadeAnimator
import com.bytedance.ep.basebusiness.dialog.inside.QueuedDialogFragment
import com.bytedance.ep.basebusiness.dialog.utils.DialogUtils
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.dialog.utils.ClassroomDialogUtils
import com.bytedance.ep.m_classroom.utils.ClassroomPrefs
import com.bytedance.ep.m_growth.audio.SoundEffectPlayer

class VoteResultDialogFragment : QueuedDialogFragment() {

    companion object {
        private const val LOTTIE_VOTE_RIGHT = "vote_right"
        private const val LOTTIE_VOTE_RIGHT_COMBO = "vote_right_combo"
        private const val LOTTIE_VOTE_WRONG = "vote_wrong"

        const val FRAGMENT_ARGUMENT_RIGHT_COUNT = "continuous_right_count"
        const val FRAGMENT_ARGUMENT_GROWTH_POINT = "growth_point"

        // Sound per streak length; index 0 is a wrong answer, the last entry covers 11 and more
        private val SOUND_VOTE = listOf(
                ClassroomResources.IntegerRes.sound_vote_wrong,
                ClassroomResources.IntegerRes.sound_vote_right,
                ClassroomResources.IntegerRes.sound_vote_combo_level1,
                ClassroomResources.IntegerRes.sound_vote_combo_level2,
                ClassroomResources.IntegerRes.sound_vote_combo_level2,
                ClassroomResources.IntegerRes.sound_vote_combo_level3,
                ClassroomResources.IntegerRes.sound_vote_combo_level4,
                ClassroomResources.IntegerRes.sound_vote_combo_level4,
                ClassroomResources.IntegerRes.sound_vote_combo_level5,
                ClassroomResources.IntegerRes.sound_vote_combo_level5,
                ClassroomResources.IntegerRes.sound_vote_combo_level6,
                ClassroomResources.IntegerRes.sound_vote_combo_level6
        )

        /**
         * A streak of 0 or less selects the wrong-answer result, 1 a single right answer, and
         * higher values a combo.
         */
        fun createFragment(continuousRightCount: Int, growthPoint: Int, dismissListener: () -> Unit): VoteResultDialogFragment {
            val fragment = VoteResultDialogFragment()
            val args = Bundle().apply {
                putInt(FRAGMENT_ARGUMENT_RIGHT_COUNT, continuousRightCount)
                putInt(FRAGMENT_ARGUMENT_GROWTH_POINT, growthPoint)
            }
            fragment.arguments = args
            fragment.dismissListener = dismissListener
            return fragment
        }
    }

    private lateinit var rootView: View

    private lateinit var lvContent: LottieAnimationView
    private lateinit var tvContent: TextView
    private lateinit var tvGrowthPoint: TextView

    /**
     * These defaults stay when the arguments lack a key, so without arguments the dialog shows a
     * single right answer and no points.
     */
    private var continuousRightCount = 1
    private var growthPoint = 0

    private var dismissListener: (() -> Unit)? = null

    override fun getLayoutResId() = R.layout.dialog_vote_result

    override val define: DialogUtils.Define = ClassroomDialogUtils.DialogDefines.voteDialog

    override var closeOnTouchOutside = true

    /**
     * Set in initContentView and read in onShowAnimationStart; while it is null, no sound plays.
     */
    private var soundRes: Int? = null

    /**
     * Animation and sound start with the dialog's show animation, not when the views are built, so
     * both begin as the dialog appears.
     */
    override fun onShowAnimationStart() {
        super.onShowAnimationStart()
        lvContent.playAnimation()
        soundRes?.let {
            SoundEffectPlayer.getInstance().play(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            continuousRightCount = it.getInt(FRAGMENT_ARGUMENT_RIGHT_COUNT, continuousRightCount)
            growthPoint = it.getInt(FRAGMENT_ARGUMENT_GROWTH_POINT, growthPoint)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    override fun initContentView(parent: FrameLayout) {
        rootView = parent

        lvContent = rootView.findViewById(R.id.lv_content)
        tvContent = rootView.findViewById(R.id.tv_content)

        tvGrowthPoint = rootView.findViewById(R.id.tv_growth_point)

        val content: String
        // The points line shows only for a right answer that earned at least one point; a wrong
        // answer hides it even if points were passed.
        if (continuousRightCount >= 1 && growthPoint >= 1) {
            content = getString(R.string.growth_system_vote_point)
            val spannable = SpannableString(String.format(content, growthPoint))
            // Colors everything from index 3 to the end; the first three characters of the
            // formatted text keep the view's own color.
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#EFC92C")),
                3,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvGrowthPoint.text = spannable
            tvGrowthPoint.visibility = View.VISIBLE
        } else {
            tvGrowthPoint.visibility = View.GONE
        }

        // Examples: a streak of 4 gives "vote_right_combo_4", 15 gives "vote_right_combo_10", and
        // 0 or a negative streak gives "vote_wrong".
        val prefixName = when {
            continuousRightCount > 1 -> {
                LOTTIE_VOTE_RIGHT_COMBO + "_" + Math.min(continuousRightCount, 10)
            }
            continuousRightCount == 1 -> {
                LOTTIE_VOTE_RIGHT
            }
            else -> {
                LOTTIE_VOTE_WRONG
            }
        }


        // Clamps the streak to 0..11 to index the 12-entry list: -2 gives index 0 (the wrong
        // sound), 7 gives index 7, and 20 gives index 11.
        soundRes = SOUND_VOTE[Math.min(Math.max(0, continuousRightCount), 11)]

        lvContent.imageAssetsFolder = "$prefixName/images"
        // Streaks above 10 share the combo_10 asset folder but load anim2.json instead of
        // anim.json.
        if (continuousRightCount > 10) {
            lvContent.setAnimation("$prefixName/anim2.json")
        } else {
            lvContent.setAnimation("$prefixName/anim.json")
        }

        // The end of the animation closes the dialog, which leads to onDismiss and the dismiss
        // callback.
        lvContent.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                dismissAllowingStateLoss()
            }
        })

        // The honor hint shows only when no points line is visible, the streak is exactly 3 and
        // the pref flag is set. Clearing the flag at once means later dialogs skip the hint.
        val needShowToast = tvGrowthPoint.visibility != View.VISIBLE && continuousRightCount == 3 && ClassroomPrefs.isFirstReceiveHonor()
        if (needShowToast) {
            ClassroomPrefs.clearFirstReceiveHonor()
            tvContent.visibility = View.VISIBLE
        } else {
            tvContent.visibility = View.GONE
        }
    }

    override fun generateDialogAnimController(parent: View, mask: View): DialogAnimator {
        return MaskFadeAnimator(parent, mask)
    }
}
