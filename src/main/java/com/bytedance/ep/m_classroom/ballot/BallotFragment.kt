/*
 * Drives a classroom ballot panel from two LiveData streams in BallotViewModel: status (begin,
 * end, close) and vote statistics. On begin it builds one lettered row per option and animates the
 * panel open. The user picks one row and submits, and on end the submit button is hidden. Vote
 * counts are drawn as per-digit images that grow each row's count area. All handlers share the
 * selection index, the isShow and isShrink flags, and a set of cached animators. The int ranges of
 * those animators are refreshed after every layout change, so later expand, collapse or close
 * animations start from the current size.
 */
package com.bytedance.ep.m_classroom.ballot

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.LogHelper
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.tools.ballot.BallotStatus
import edu.drariza.ballot.BallotStatistic
import javax.inject.Inject
import kotlin.math.max

/*
 * 课堂投票统计器
 *
 * */
class BallotFragment : Fragment(ClassroomResources.Layout2.fragment_ballot) {

    /**
     * getTag() gives the class's simple name without needing an instance, and TAG is also the log
     * tag for every LogHelper call in this fragment.
     */
    companion object {
        private val TAG = BallotFragment::class.java.simpleName

        fun getTag(): String = TAG
    }

    /**
     * Each animator is created once, on first use, and then reused. This one animates the height
     * of ballet_content from its current height down to 0 when the user collapses the panel.
     */
    private var shrinkAnimation: ValueAnimator? = null
    /**
     * Narrows ballet_option from its current width down to 37dp. Its start width is reset whenever
     * the vote-count digits change the column's width.
     */
    private var resultAnimation: ValueAnimator? = null
    /**
     * Fades ballet_content from alpha 1 to 0.3 alongside shrinkAnimation.
     */
    private var alphaAnimation: ValueAnimator? = null
    /**
     * Grows the height of ballet_content from 0 to its measured height when the panel opens, and
     * is reversed to close it.
     */
    private var ballotAnimator: ValueAnimator? = null
    /**
     * Plays the switch icon's pop-in first, then ballotAnimator together with the content fade-in;
     * on API 26+ it is reversed as a whole to dismiss.
     */
    private var ballotAnimatorSet: AnimatorSet? = null

    /**
     * Set by BallotFragmentInjector in onAttach; it must be assigned before viewModel is first
     * read.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<BallotViewModel>

    /**
     * Lazy, so the ViewModel is created on first access (initLiveData in onViewCreated), well
     * after onAttach has injected the factory.
     */
    private val viewModel: BallotViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(BallotViewModel::class.java)
    }

    /**
     * Becomes true only when fetchBallotDetail succeeds, so a failed fetch is retried on the next
     * expand.
     */
    private var hasRequestRecord = false

    /**
     * Index of the chosen option row, or -1 for none; it is what submitBallot sends.
     */
    private var selectOption = -1
    /**
     * The requested visibility of the panel. showOrDismissBallot and the animator callbacks read
     * it to decide whether to play forward or in reverse.
     */
    private var isShow = false
    /**
     * True while the user has collapsed the content with the switch icon. While it is true, vote
     * statistics are not drawn and hideSubmitBtn takes its instant path.
     */
    private var isShrink = false
    private val bezierInterpolator = PathInterpolatorCompat.create(0.34f, 0.69f, 0.1f, 1.0f)

    /**
     * Checked against the current number of rows, so a stale index counts as not selected. For
     * example, with 4 rows, index 2 is selected; after resetBallotState removes the rows, the
     * count is 0 and any index fails.
     */
    private fun hasSelected() = selectOption in 0 until requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).childCount

    /**
     * Click listeners are wired before the observers are registered, so the views are ready before
     * any status handler runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initLiveData()
    }

    private fun initLiveData() {
        // Only Begin, End and Close change the UI; every other status is ignored.
        viewModel.status.observe(viewLifecycleOwner) {
            LogHelper.i(TAG, "viewModel.ballotStatus.observe:$it")
            when (it) {
                BallotStatus.BallotBegin -> {
                    handleBallotBegin()
                }
                BallotStatus.BallotEnd -> {
                    handleBallotEnd()
                }

                BallotStatus.BallotClose -> {
                    handleBallotClose()
                }
                else -> {/*do nothing*/
                }
            }
        }
        // Each statistics update is passed to handleBallotStatistic, which may drop it depending
        // on what is shown.
        viewModel.statistic.observe(viewLifecycleOwner) {
            LogHelper.i(TAG, "viewModel.ballotResult.observe:$it")
            handleBallotStatistic(it)
        }
    }

    /**
     * A visible switch icon means an earlier ballot is still on screen. Its animation is cleared
     * and its rows are reset before the new ballot is built and shown.
     */
    private fun handleBallotBegin() {
        val ivBallotIcon = requireView().findViewById<View>(ClassroomResources.Id.ballet_switch)
        if (ivBallotIcon.visibility == View.VISIBLE) {
            requireView().findViewById<FrameLayout>(ClassroomResources.Id.ballet_root).clearAnimation()
            resetBallotState()
        }
        isShow = true
        showOrDismissBallot()

        logBallotShow()
    }

    /**
     * Does nothing unless the panel is showing. Otherwise it narrows the option column and then
     * dismisses the panel.
     */
    private fun handleBallotClose() {
        val ivBallotIcon = requireView().findViewById<View>(ClassroomResources.Id.ballet_switch)
        if (ivBallotIcon.visibility != View.VISIBLE) {
            return
        }
        if (resultAnimation == null) {
            resultAnimation = createResultAnimation()
        }
        // The listener removes itself when it fires, so repeated closes do not pile listeners onto
        // the shared resultAnimation.
        resultAnimation?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animation.removeListener(this)
                if (ViewUtils.isActivityGone(activity)) {
                    return
                }
                // The status is checked again after the animation, because a new Begin may arrive
                // during it, and then the panel must stay open.
                if (viewModel.status.value == BallotStatus.BallotClose) {
                    isShow = false
                    showOrDismissBallot()
                }
            }
        })
        resultAnimation?.start()
    }

    /**
     * If the panel was never shown (the icon is not visible), End still opens it so the results
     * can be displayed.
     */
    private fun handleBallotEnd() {
        val ivBallotIcon = requireView().findViewById<View>(ClassroomResources.Id.ballet_switch)
        if (ivBallotIcon.visibility != View.VISIBLE) {
            isShow = true
            showOrDismissBallot()
        }

        // 投票结束时清除未提交的选中项
        val ballotResultFrame = requireView().findViewById<View>(ClassroomResources.Id.ballet_submit)
        // A selection the user never submitted is cleared, but only while the submit button is
        // still visible, that is, before a submission.
        if (ballotResultFrame.visibility == View.VISIBLE && hasSelected()) {
            onSelectOptions(-1)
        }

        // 隐藏提交按钮
        hideSubmitBtn()
    }

    /**
     * The switch toggles isShrink first, because showStretchAnimation reads the new value to
     * choose its direction.
     */
    private fun initView() {
        requireView().findViewById<ImageView>(ClassroomResources.Id.ballet_switch)
            .setOnClickListener {
                isShrink = !isShrink
                showStretchAnimation()
            }

        requireView().findViewById<FrameLayout>(ClassroomResources.Id.ballet_submit)
            .setOnClickListener {
                // Taps with no valid selection are ignored; the cover view from updateSubmitView
                // shows the disabled look.
                if (!hasSelected()) return@setOnClickListener
                submitBallot()
            }
    }

    /**
     * Disabling the button and showing the spinner keeps a second tap from sending again while the
     * request is pending.
     */
    private fun submitBallot() {
        requireView().findViewById<FrameLayout>(ClassroomResources.Id.ballet_submit).isEnabled = false
        requireView().findViewById<ContentLoadingProgressBar>(ClassroomResources.Id.ballet_submit_loading).show()
        requireView().findViewById<TextView>(ClassroomResources.Id.ballet_submit_text).visibility = View.GONE

        // A single-element list is sent because only one option can be selected. On success the
        // button is restored and then hidden through hideSubmitBtn. The button must be non-GONE at
        // that point or hideSubmitBtn returns early.
        viewModel.submitBallot(listOf(selectOption), {
            requireView().findViewById<FrameLayout>(ClassroomResources.Id.ballet_submit).isEnabled = true
            requireView().findViewById<TextView>(ClassroomResources.Id.ballet_submit_text).visibility = View.VISIBLE
            requireView().findViewById<ContentLoadingProgressBar>(ClassroomResources.Id.ballet_submit_loading).hide()
            hideSubmitBtn()

            logBallotSubmit("1")
        }, {
            // On failure the button returns to its tappable state so the user can retry; the error
            // goes to EnsureManager and "0" is logged.
            ToastUtils.showToastResourceDefault(activity, ClassroomResources.StringRes.ballot_submit_failed)
            requireView().findViewById<FrameLayout>(ClassroomResources.Id.ballet_submit).isEnabled = true
            requireView().findViewById<TextView>(ClassroomResources.Id.ballet_submit_text).visibility = View.VISIBLE
            requireView().findViewById<ContentLoadingProgressBar>(ClassroomResources.Id.ballet_submit_loading).hide()

            logBallotSubmit("0")
            EnsureManager.ensureNotReachHere(it)
        })
    }

    /**
     * The cover over the submit button is shown when nothing is selected and hidden once a valid
     * option is chosen. With no rows it does nothing.
     */
    private fun updateSubmitView() {
        if (requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).childCount <= 0) {
            return
        }
        val ivSubmit =
            requireView().findViewById<View>(ClassroomResources.Id.ballet_submit_cover)
        if (hasSelected()) {
            ivSubmit.visibility = View.GONE
        } else {
            ivSubmit.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the panel to an empty state: rows removed, selection cleared, not collapsed, and the
     * switch and submit button gone.
     */
    private fun resetBallotState() {
        LogHelper.d(TAG, "resetBallotState")
        requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).removeAllViews()
        // Height goes back to WRAP_CONTENT so the content can shrink to fit; the animators may
        // have left it fixed at a pixel value.
        requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).layoutParams =
            requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        // Posted because the new height is known only after the next layout pass. Both height
        // animators are then re-ranged to it.
        requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).post {
            shrinkAnimation?.setIntValues(requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).height, 0)
            ballotAnimator?.setIntValues(
                0,
                requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content)
                    .height
            )
        }
        selectOption = -1
        isShrink = false
        requireView().findViewById<ImageView>(ClassroomResources.Id.ballet_switch).visibility = View.GONE
        requireView().findViewById<FrameLayout>(ClassroomResources.Id.ballet_submit).visibility = View.GONE
    }

    /**
     * Does nothing until viewModel.info is available. It opens the panel when isShow is true and
     * closes it otherwise.
     */
    private fun showOrDismissBallot() {
        val ballotInfo = viewModel.info ?: return

        if (isShow) {
            // Rows are built INVISIBLE so they take part in measuring the content height but are
            // not seen until the expand animation starts.
            requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).visibility = View.INVISIBLE
            addOptions(ballotInfo.data.option_cnt)
        }
        // During Begin the submit button is INVISIBLE rather than GONE, so its space is included
        // in the measured height that ballotAnimator grows to.
        if (viewModel.status.value == BallotStatus.BallotBegin) {
            requireView().findViewById<FrameLayout>(ClassroomResources.Id.ballet_submit).visibility = View.INVISIBLE
        }

        // Posted so ballet_content has been measured after the rows were added; measuredHeight is
        // the target of the expand animation.
        requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).post {
            LogHelper.d(TAG, "showBallotOption:${requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).measuredHeight}")

            // AnimatorSet.reverse exists from API 26. Below that, the dismissal is played by
            // reversing ballotAnimator, and its callbacks then reverse the other animators step by
            // step.
            val useTransition = Build.VERSION.SDK_INT >= 26
            if (ballotAnimatorSet == null) {
                ballotAnimatorSet = AnimatorSet()
            }
            // Builds the whole animation graph only once, because ballotAnimator stays non-null
            // afterwards; later calls only refresh its range.
            if (ballotAnimator == null) {
                val alphaAnimator = ObjectAnimator.ofFloat(requireView().findViewById(ClassroomResources.Id.ballet_content), "alpha", 0f, 1f).apply {
                    duration = 300
                }
                val iconAlphaAnimator = ObjectAnimator.ofFloat(requireView().findViewById(ClassroomResources.Id.ballet_switch), "alpha", 0f, 1f).apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            if (ViewUtils.isActivityGone(activity)) {
                                return
                            }
                            // On API levels below 26 this is the last step of dismissal (icon fade
                            // reversed). The panel is reset here if the ballot is closed, since
                            // the set's end listener does not fire on this path.
                            if (!useTransition && !isShow && viewModel.status.value == BallotStatus.BallotClose) {
                                resetBallotState()
                            }
                        }
                    })
                    duration = 300
                }
                val scaleXAnimator = ObjectAnimator.ofFloat(requireView().findViewById(ClassroomResources.Id.ballet_switch), "scaleX", 0.5f, 1f).apply {
                    duration = 300
                }
                val scaleYAnimator = ObjectAnimator.ofFloat(requireView().findViewById(ClassroomResources.Id.ballet_switch), "scaleY", 0.5f, 1f).apply {
                    duration = 300
                }

                ballotAnimator =
                        ValueAnimator.ofInt(0, requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content)
                            .measuredHeight).apply {
                            duration = 400
                            interpolator = bezierInterpolator
                            addUpdateListener {
                                val value = it.animatedValue as Int
                                requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).layoutParams = requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).layoutParams.apply {
                                    // Clamped at 0 so a reversed or re-ranged animator never sets
                                    // a negative height.
                                    height = max(value, 0)
                                }
                            }
                            addListener(object : AnimatorListenerAdapter() {
                                // onAnimationStart also fires when a reverse starts, so this runs
                                // on both expand and collapse.
                                override fun onAnimationStart(animation: Animator) {
                                    super.onAnimationStart(animation)
                                    LogHelper.d(TAG, "showBallotOption:onAnimationStart")
                                    requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).visibility = View.VISIBLE
                                    // The submit button and its cover appear only during Begin and
                                    // when no option is selected yet. After submission or End the
                                    // button stays hidden.
                                    if (viewModel.status.value == BallotStatus.BallotBegin && !hasSelected()) {
                                        requireView().findViewById<FrameLayout>(ClassroomResources.Id.ballet_submit).visibility = View.VISIBLE
                                        requireView().findViewById<View>(ClassroomResources.Id.ballet_submit_cover).visibility = View.VISIBLE
                                    }

                                    // On the pre-26 dismissal path, the content fade-out runs
                                    // alongside the height collapse.
                                    if (!useTransition && !isShow) {
                                        alphaAnimator.reverse()
                                    }
                                }

                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    if (ViewUtils.isActivityGone(activity)) {
                                        return
                                    }
                                    // The pre-26 dismissal continues once the content has
                                    // collapsed: the icon scale and fade are reversed next.
                                    if (!useTransition && !isShow) {
                                        scaleXAnimator.reverse()
                                        scaleYAnimator.reverse()
                                        iconAlphaAnimator.reverse()
                                    }

                                    // After a successful open, the user's earlier record and the
                                    // room statistics are fetched once.
                                    if (isShow) {
                                        requestRecordIfNecessary()
                                    }
                                }
                            })
                        }
                // On API 26+ the reversed set ends after the icon has faded out, and the panel is
                // cleared if the ballot is closed. It also fires after a forward play, but the
                // status check decides whether to reset.
                ballotAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (ViewUtils.isActivityGone(activity)) {
                            return
                        }
                        if (viewModel.status.value == BallotStatus.BallotClose) {
                            resetBallotState()
                        }
                    }
                })
                // Order: the icon scale and alpha run together, and only after them does the
                // content height grow with its fade-in.
                ballotAnimatorSet?.play(scaleXAnimator)
                    ?.with(scaleYAnimator)
                    ?.with(iconAlphaAnimator)
                    ?.before(ballotAnimator)
                ballotAnimatorSet?.play(ballotAnimator)
                    ?.with(alphaAnimator)
            }
            // Re-ranged on every call because the content height depends on the number of rows.
            // For example, a measured height of 300 px gives 0→300 here and 300→0 for
            // shrinkAnimation.
            ballotAnimator?.setIntValues(0, requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).measuredHeight)
            if (isShow) {
                requireView().findViewById<ImageView>(ClassroomResources.Id.ballet_switch).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ClassroomResources.Id.ballet_switch).setImageResource(ClassroomResources.Drawable2.ballot_switch_expanded)
                ballotAnimatorSet?.start()
                shrinkAnimation?.setIntValues(requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).measuredHeight, 0)
            } else {
                if (useTransition) {
                    ballotAnimatorSet?.reverse()
                } else {
                    ballotAnimator?.reverse()
                }
            }
        }
    }

    /**
     * Collapsing (isShrink true) first narrows the option column, then shrinks the content height
     * to 0 while fading it to 0.3. Expanding plays the same steps backwards.
     */
    private fun showStretchAnimation() {
        val useTransition = Build.VERSION.SDK_INT >= 26
        if (shrinkAnimation == null) {
            shrinkAnimation =
                    ValueAnimator.ofInt(requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).height, 0).apply {
                        interpolator = bezierInterpolator
                        duration = 400
                        addUpdateListener {
                            val value = it.animatedValue as Int
                            requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).layoutParams = requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).layoutParams.apply {
                                height = max(value, 0)
                            }
                        }
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                if (ViewUtils.isActivityGone(activity)) {
                                    return
                                }
                                // On the pre-26 expand path, the column is widened back after the
                                // height has been restored, because the set cannot be reversed
                                // there.
                                if (!useTransition && !isShrink) {
                                    resultAnimation?.reverse()
                                }
                                // The icon is updated at the end, so it shows the state that was
                                // reached.
                                requireView().findViewById<ImageView>(ClassroomResources.Id.ballet_switch)
                                    .setImageResource(if (isShrink) ClassroomResources.Drawable2.ballot_switch_collapsed else ClassroomResources.Drawable2.ballot_switch_expanded)
                            }
                        })
                    }
        }
        if (alphaAnimation == null) {
            alphaAnimation = ObjectAnimator.ofFloat(requireView().findViewById(ClassroomResources.Id.ballet_content), "alpha", 1f, 0.3f).apply {
                duration = 400
            }
        }
        if (resultAnimation == null) {
            resultAnimation = createResultAnimation()
        }

        // At each start, every row's count area goes back to WRAP_CONTENT. This drops the fixed
        // widths left by the count reveal animation, so rows follow the narrowing column.
        resultAnimation?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                val childCount = requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).childCount
                if (childCount <= 0) return
                for (i in 0 until childCount) {
                    val child = requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).getChildAt(i) as ViewGroup
                    child.findViewById<LinearLayout>(ClassroomResources.Id.option_count_layout).layoutParams =
                            child.findViewById<LinearLayout>(ClassroomResources.Id.option_count_layout).layoutParams.apply {
                                width = ViewGroup.LayoutParams.WRAP_CONTENT
                            }
                }
            }
        })
        // resultAnimation plays before shrinkAnimation, and shrinkAnimation plays with
        // alphaAnimation. start() collapses, and reverse() (API 26+) expands.
        AnimatorSet().apply {
            play(resultAnimation).before(shrinkAnimation)
            play(shrinkAnimation).with(alphaAnimation)

            if (isShrink) {
                start()
            } else {
                if (useTransition) {
                    reverse()
                } else {
                    shrinkAnimation?.reverse()
                    alphaAnimation?.reverse()
                }
            }
        }
    }

    /**
     * Does nothing if the button is already GONE. Otherwise it removes the button and updates the
     * content height to match, instantly when collapsed and animated when expanded.
     */
    private fun hideSubmitBtn() {
        LogHelper.d(TAG, "hideSubmitBtn:${requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).height}")
        if (requireView().findViewById<FrameLayout>(ClassroomResources.Id.ballet_submit).visibility == View.GONE) return
        // When collapsed, the content is measured at WRAP_CONTENT while INVISIBLE so both height
        // animators get the new full height. The height is then pinned back to 0 so the panel
        // stays collapsed.
        if (isShrink) {
            requireView().findViewById<FrameLayout>(ClassroomResources.Id.ballet_submit).clearAnimation()
            requireView().findViewById<FrameLayout>(ClassroomResources.Id.ballet_submit).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).layoutParams =
                    requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).layoutParams.apply {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
            requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).post {
                shrinkAnimation?.setIntValues(requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).height, 0)
                ballotAnimator?.setIntValues(0, requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).height)

                requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).layoutParams =
                        requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).layoutParams.apply {
                            height = 0
                        }
                requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).visibility = View.VISIBLE
            }
        } else {
            // When expanded, the content height is reduced by 45dp over 90 ms before the button is
            // removed. For example, with a density of 2, a height of 400 px animates to 310 px.
            ValueAnimator.ofInt(
                requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).height,
                requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content)
                    .height - UIUtils.dip2Px(activity, 45f).toInt()
            ).apply {
                interpolator = bezierInterpolator
                duration = 90
                addUpdateListener {
                    // Uses view?. so frames delivered after the view is destroyed are skipped
                    // rather than throwing.
                    view?.findViewById<LinearLayout>(ClassroomResources.Id.ballet_content)?.let { layout ->
                        layout.layoutParams = layout.layoutParams.apply {
                            height = max(it.animatedValue as Int, 0)
                        }
                    }
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (ViewUtils.isActivityGone(activity) || view == null) {
                            return
                        }
                        requireView().findViewById<FrameLayout>(ClassroomResources.Id.ballet_submit).clearAnimation()
                        requireView().findViewById<FrameLayout>(ClassroomResources.Id.ballet_submit).visibility = View.GONE
                        // Posted so the height measured after the button became GONE is the one
                        // given to the shrink and expand animators.
                        requireView().findViewById<FrameLayout>(ClassroomResources.Id.ballet_submit).post {
                            shrinkAnimation?.setIntValues(requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).height, 0)
                            ballotAnimator?.setIntValues(0, requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).height)
                            LogHelper.d(TAG, "hideSubmitBtn:${requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_content).height}")
                        }
                    }
                })
            }.start()
        }
    }

    /**
     * Listeners are removed before cancel(), because cancel() also triggers onAnimationEnd, and
     * those callbacks would reach a destroyed view through requireView().
     */
    override fun onDestroyView() {
        super.onDestroyView()

        cancelAnimator(shrinkAnimation)
        cancelAnimator(resultAnimation)
        cancelAnimator(alphaAnimation)
        cancelAnimator(ballotAnimator)
        cancelAnimator(ballotAnimatorSet)
    }

    private fun cancelAnimator(animator: Animator?) {
        animator?.removeAllListeners()
        animator?.cancel()
    }

    /**
     * Animates the width of ballet_option from its current width to 37dp. The width is clamped so
     * it never goes below 37dp, even when the start width is smaller.
     */
    private fun createResultAnimation(): ValueAnimator {
        val initialMinWidth = UIUtils.dip2Px(activity, 37f).toInt()
        return ValueAnimator.ofInt(requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).width, initialMinWidth).apply {
            interpolator = bezierInterpolator
            duration = 250
            addUpdateListener {
                val value = it.animatedValue as Int
                requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).layoutParams =
                        requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).layoutParams.apply {
                            width = max(value, initialMinWidth)
                        }
                LogHelper.d(TAG, "addUpdateListener:${value}")
            }
        }
    }

    /**
     * One ImageView per digit; the image is chosen by getImageResByNumber.
     */
    private fun createNumberImageView(number: Int): ImageView {
        return ImageView(requireActivity()).apply {
            setImageResource(getImageResByNumber(number))
        }
    }

    /**
     * Maps 0–8 to their drawables; any other value, 9 included, gets the 9 drawable. Callers pass
     * a single decimal digit.
     */
    private fun getImageResByNumber(number: Int): Int {
        return when (number) {
            0 -> ClassroomResources.Drawable2.ballot_number_0
            1 -> ClassroomResources.Drawable2.ballot_number_1
            2 -> ClassroomResources.Drawable2.ballot_number_2
            3 -> ClassroomResources.Drawable2.ballot_number_3
            4 -> ClassroomResources.Drawable2.ballot_number_4
            5 -> ClassroomResources.Drawable2.ballot_number_5
            6 -> ClassroomResources.Drawable2.ballot_number_6
            7 -> ClassroomResources.Drawable2.ballot_number_7
            8 -> ClassroomResources.Drawable2.ballot_number_8
            else -> ClassroomResources.Drawable2.ballot_number_9
        }
    }

    /**
     * Sends the show event with is_visible "1", plus the common classroom params found through
     * ComponentFinder.
     */
    private fun logBallotShow() {
        LogEvent.EventBuilder.obtain("epclass_ballot_page_show")
            .addString("is_visible", "1")
            .addAll(
                ComponentFinder.find(
                    CommonParamsProvider::class.java,
                    this
                ).getCommonParams()
            )
            .flush()
    }

    /**
     * The result is "1" after a successful submit and "0" after a failed one.
     */
    private fun logBallotSubmit(result: String) {
        LogEvent.EventBuilder.obtain("epclass_ballot_submit")
            .addString("result", result)
            .addAll(
                ComponentFinder.find(
                    CommonParamsProvider::class.java,
                    this
                ).getCommonParams()
            )
            .flush()
    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach, so viewModelFactory is set before any lifecycle
        // step can read viewModel.
        ComponentFinder.find(BallotFragmentInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    /**
     * Counts are drawn only once the submit button is hidden (submitted or ended), the rows are
     * visible, and the panel is not collapsed. Skipped updates are not stored, so the next
     * emission redraws.
     */
    private fun handleBallotStatistic(ballotStatistic: BallotStatistic) {
        val ivSubmit = requireView().findViewById<View>(ClassroomResources.Id.ballet_submit)
        if (ivSubmit.visibility == View.VISIBLE) {
            return
        }

        val ivBallotIcon = requireView().findViewById<View>(ClassroomResources.Id.ballet_option)
        if (ivBallotIcon.visibility != View.VISIBLE || isShrink) {
            return
        }

        showBallotResult(ballotStatistic.option_cnt_list)
    }

    /**
     * An option of -1 deselects every row. Any index is stored as given, but only a matching row
     * is marked selected.
     */
    private fun onSelectOptions(option: Int) {
        if (requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).childCount <= 0) {
            return
        }
        selectOption = option
        val childCount = requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).childCount
        if (childCount <= 0) return
        for (i in 0 until childCount) {
            val child = requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).getChildAt(i) as ViewGroup
            child.findViewById<TextView>(ClassroomResources.Id.option_text)
                .isSelected = (i == option)
        }
        updateSubmitView()
    }

    /**
     * Builds between 1 and 4 rows (the size of optionArray); any other count returns early and
     * leaves the existing rows as they are.
     */
    private fun addOptions(optionCnt: Int) {
        if (optionCnt <= 0 || optionCnt > optionArray.size) {
            return
        }
        requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).removeAllViews()
        for (i in 0 until optionCnt) {
            val optionLayout = LayoutInflater.from(requireContext())
                .inflate(
                    ClassroomResources.Layout2.item_ballot_option,
                    requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option),
                    false
                ) as ViewGroup
            val option = optionLayout.findViewById<TextView>(ClassroomResources.Id.option_text).also {
                it.text = optionArray[i]
                // Taps count only while the submit button is visible, so the choice is frozen
                // after submission or End. Tapping the selected row clears the selection.
                it.setOnClickListener { _ ->
                    if (requireView().findViewById<View>(ClassroomResources.Id.ballet_submit).visibility != View.VISIBLE) {
                        return@setOnClickListener
                    }
                    if (it.isSelected) {
                        it.isSelected = false
                        selectOption = -1
                        updateSubmitView()
                    } else {
                        onSelectOptions(i)
                    }
                }
            }
            requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).addView(optionLayout)
        }
    }

    /**
     * Does nothing unless there is exactly one count per row. Unchanged counts are skipped by
     * using a tag cached on each count area.
     */
    private fun showBallotResult(voteCntList: List<Int>) {
        if (voteCntList.size != requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).childCount) {
            return
        }

        val initialMinWidth = UIUtils.dip2Px(activity, 37f).toInt()
        voteCntList.forEachIndexed { index, count ->
            val child = requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).getChildAt(index) as ViewGroup
            val countLayout = child.findViewById<LinearLayout>(ClassroomResources.Id.option_count_layout)
            // The count area starts with one non-digit child. Digits are inserted before it, so
            // more than one child means digits were already drawn.
            val hasAdded = countLayout.childCount > 1
            val oldCount = countLayout.getTag(ClassroomResources.Id.option_count_tag)
            if (oldCount != null && oldCount is Int && oldCount == count) {
                LogHelper.d(TAG, "ballot result no change:$index:$count")
                return@forEachIndexed
            }
            countLayout.setTag(ClassroomResources.Id.option_count_tag, count)

            if (!hasAdded) {
                LogHelper.d(TAG, "first add")
                countLayout.visibility = View.INVISIBLE
            }

            // 从个位开始逐位处理
            count.toString().toCharArray().reversed().forEachIndexed { location, digit ->
                val number = digit.toString().toInt()
                if (hasAdded) {
                    // Existing digit views are swapped in place and popped from scale 0 to 1 over
                    // 200 ms. Extra digits are prepended, and the width goes back to WRAP_CONTENT
                    // to fit them.
                    if (location >= 0 && location < countLayout.childCount - 1) {
                        (countLayout.getChildAt(countLayout.childCount - 2 - location) as ImageView).apply {
                            scaleX = 0f
                            scaleY = 0f
                            setImageResource(getImageResByNumber(number))
                            animate().scaleX(1f).scaleY(1f).setDuration(200).start()
                        }
                    } else {
                        LogHelper.d(TAG, "addView111")
                        countLayout.layoutParams = countLayout.layoutParams.apply {
                            width = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                        countLayout.addView(
                            createNumberImageView(number),
                            0
                        )
                    }
                } else {
                    LogHelper.d(TAG, "addView222")
                    countLayout.addView(
                        createNumberImageView(number),
                        0
                    )
                }
            }
            // On a later update the column is re-measured after layout so resultAnimation starts
            // narrowing from the new width.
            if (hasAdded) {
                requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).layoutParams =
                        requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).layoutParams.apply {
                            width = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                countLayout.visibility = View.VISIBLE

                // 宽度动态调整
                countLayout.post {
                    // measure(0, 0) uses UNSPECIFIED specs, so measuredWidth is the column's
                    // natural width with no parent limit.
                    requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).measure(0, 0)
                    resultAnimation?.setIntValues(requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).measuredWidth, initialMinWidth)
                }
                LogHelper.d(TAG, "hasAdded")
            } else {
                // 展开动画
                countLayout.post {
                    // On the first draw the count area is measured unconstrained, then its width
                    // grows from 37dp to that natural width over 300 ms.
                    countLayout.measure(0, 0)
                    LogHelper.d(TAG, "show result animation:${countLayout.measuredWidth}")
                    ValueAnimator.ofInt(initialMinWidth, countLayout.measuredWidth).apply {
                        duration = 300
                        addUpdateListener {
                            val value = it.animatedValue as Int
                            countLayout.layoutParams = countLayout.layoutParams.apply {
                                width = max(value, initialMinWidth)
                            }
                            LogHelper.d(TAG, "showBallotResult#addUpdateListener:$value")
                        }
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                super.onAnimationStart(animation)

                                // The column is set to WRAP_CONTENT at the start so it can widen
                                // along with the growing count area.
                                requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).layoutParams =
                                        requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).layoutParams.apply {
                                            width = ViewGroup.LayoutParams.WRAP_CONTENT
                                        }

                                countLayout.visibility = View.VISIBLE
                                LogHelper.d(TAG, "showBallotResult#onAnimationStart")
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                if (ViewUtils.isActivityGone(activity)) {
                                    return
                                }
                                // After the reveal the column's new natural width becomes the
                                // start of resultAnimation, so a later close or collapse narrows
                                // from there.
                                requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).post {
                                    requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).measure(0, 0)
                                    resultAnimation?.setIntValues(requireView().findViewById<LinearLayout>(ClassroomResources.Id.ballet_option).measuredWidth, initialMinWidth)
                                }
                            }
                        })
                    }.start()
                }
            }
        }
    }

    private fun requestRecordIfNecessary() {
        // At most one successful fetch per fragment instance, and none once the activity is gone.
        if (hasRequestRecord || ViewUtils.isActivityGone(activity)) {
            return
        }

        // The room statistics are applied, and if the user already voted, their first selected
        // option is restored and the submit button is removed. The error callback is empty, so
        // hasRequestRecord stays false and the fetch is retried later.
        viewModel.fetchBallotDetail({ ballotRecord ->
            hasRequestRecord = true
            handleBallotStatistic(ballotRecord.room_ballot_statistic)
            LogHelper.i(TAG, "getBallotRecord:$ballotRecord")
            if (ballotRecord.has_submitted) {
                if (ballotRecord.user_ballot_record.select_options.isNotEmpty()) {
                    onSelectOptions(ballotRecord.user_ballot_record.select_options[0])
                    hideSubmitBtn()
                }
            }
        }, {
        })
    }

    /**
     * Row labels by index; the array's size caps the number of options addOptions will build.
     */
    private val optionArray = arrayOf("A", "B", "C", "D")
}
