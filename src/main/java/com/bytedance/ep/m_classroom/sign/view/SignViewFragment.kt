/*
 * Shows the sign-in overlay in two phases: a countdown view with a submit action, then a post-sign
 * view that can be closed. onCreate reads the arguments, and onCreateView builds both views, which
 * needs the context and the growth points. onViewCreated attaches the views to the inflated
 * layout, hides them and starts beforeSign. While isBefore is true, ticks from the enclosing
 * ClassroomLiveFragment's timer go to the countdown view. Submitting is handed to the parent
 * SignFragment, and close posts false to that fragment's isSigning.
 */
package com.bytedance.ep.m_classroom.sign.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.ep.i_growth.IGrowthService
import com.bytedance.ep.m_classroom.mask.BaseMaskFragment
import com.bytedance.ep.m_classroom.scene.BaseClassroomFragment
import com.bytedance.ep.m_classroom.scene.live.ClassroomLiveFragment
import com.bytedance.ep.m_classroom.sign.SignFragment
import com.bytedance.news.common.service.manager.ServiceManager
import com.edu.classroom.base.utils.removeChildFragment

class SignViewFragment :
    Fragment(com.bytedance.ep.m_classroom.R.layout.m_classroom_fragment_sign_view) {

    private var rootView: View? = null

    private var beforeSignView: SignCountdownView? = null
    private var afterSignView: ClassroomSignView? = null

    private var maskView: View? = null

    /**
     * Becomes false only in afterSign; loading and setSignedNum do nothing after that.
     */
    private var isBefore = true

    private val listener: ClassroomLiveFragment.CountDownTimerListener =
        object : ClassroomLiveFragment.CountDownTimerListener {
            override fun onTimerTick(countDownTime: Long) {
                beforeSignView?.updateCountdown(countDownTime)
            }

            override fun onTimerFinish() {
                beforeSignView?.showDefaultContent()
            }
        }

    private var signedNum: Int = 0
    private var countDownStart: Long = 0

    /**
     * Runs before onCreateView, so signedNum is set before the countdown view is built; a missing
     * key reads as 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            countDownStart = it.getLong(FRAGMENT_ARGUMENT_COUNT_DOWN_START)
            signedNum = it.getInt(FRAGMENT_ARGUMENT_SIGNED_NUM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rootView is the same view passed in as view; the click listeners forward taps to the
        // mask fragment.
        rootView?.let {
            (it as? ViewGroup)?.let { root ->
                root.findViewById<View>(com.bytedance.ep.m_classroom.R.id.root_view).setOnClickListener {
                    findBaseMaskFragment()?.handleRootViewClickEvent()
                }
                root.findViewById<View>(com.bytedance.ep.m_classroom.R.id.root_view_container)
                    .setOnClickListener {
                        findBaseMaskFragment()?.handleRootViewClickEvent()
                    }
                maskView = root.findViewById(com.bytedance.ep.m_classroom.R.id.mask_view)
                beforeSignView?.attachTo(root)
                afterSignView?.inflateInto(root)
                beforeSignView?.hide()
                afterSignView?.hide()
            }
        }
        beforeSign()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // super inflates the layout given to the Fragment constructor.
        rootView = super.onCreateView(inflater, container, savedInstanceState)

        // Falls back to 0 when the growth service or its value is absent.
        val signPoint = ServiceManager.getService(IGrowthService::class.java)?.getSignGrowthPoint() ?: 0

        context?.let {
            beforeSignView = SignCountdownView(it, signedNum, signPoint) {
                findSignFragment()?.onSubmitSign()
            }

            afterSignView = ClassroomSignView(it, signPoint) {
                close()
            }
        }

        return rootView
    }

    private fun beforeSign() {
        beforeSignView?.takeIf { isBefore }?.let {
            // A start of 0 or less, which includes a missing argument, shows the default content
            // at once instead of waiting on timer ticks.
            if (countDownStart <= 0) {
                it.updateClockFrame()
                it.showDefaultContent()
            } else {
                findClassLiveFragment()?.addCountDownTimerListener(listener)
            }
            // Requires that onViewCreated found mask_view.
            it.showOverlay(maskView!!)
        }
    }

    /**
     * The timer listener is removed here so later ticks no longer reach the hidden countdown view.
     */
    fun afterSign() {
        isBefore = false
        beforeSignView?.hide()
        findClassLiveFragment()?.removeCountDownTimerListener(listener)
        afterSignView?.show()
    }

    /**
     * Returns null after the sign phase; otherwise it returns the result of setLoading, which is
     * null if the view was never built.
     */
    fun loading(isLoading: Boolean): Unit? {
        return if (isBefore) {
            beforeSignView?.setLoading(isLoading)
        } else {
            null
        }
    }

    fun close() {
        // Both views are dismissed because either one may be showing when close runs.
        beforeSignView?.hideWithAnimation {
            removeChildFragment(this)
        }
        findClassLiveFragment()?.removeCountDownTimerListener(listener)
        afterSignView?.dismiss {
            removeChildFragment(this)
        }
        findSignFragment()?.isSigning?.postValue(false)
    }

    fun setSignedNum(signedNum: Int): Unit? {
        return if (this.isBefore) {
            beforeSignView?.updateRemainingCount(signedNum)
        } else {
            null
        }
    }

    /**
     * Walks up to the nearest BaseClassroomFragment, then looks up its child tagged mask_fragment;
     * returns null if either is missing.
     */
    private fun findBaseMaskFragment(): BaseMaskFragment? {
        var f: Fragment? = parentFragment
        while (f != null && f !is BaseClassroomFragment) {
            f = f.parentFragment
        }
        return f?.childFragmentManager?.findFragmentByTag("mask_fragment") as? BaseMaskFragment
    }

    private fun findClassLiveFragment(): ClassroomLiveFragment? {
        var f: Fragment? = parentFragment
        // The loop stops on null or on a ClassroomLiveFragment, so the result is that fragment or
        // null.
        while (f != null && f !is ClassroomLiveFragment) {
            f = f.parentFragment
        }
        return f
    }

    /**
     * Checks only the direct parent, unlike the two ancestor walks above.
     */
    private fun findSignFragment(): SignFragment? = parentFragment as? SignFragment

    companion object {
        const val FRAGMENT_ARGUMENT_COUNT_DOWN_START: String = "count_down_start"
        const val FRAGMENT_ARGUMENT_SIGNED_NUM: String = "signed_num"
    }
}
