/*
 * Hosts a login panel that slides up from the bottom of the screen. Once its view exists it sets a
 * title, shows a loading indicator, asks LoginDialogHelper for an account fragment and places that
 * fragment in the container as a child. Showing and dismissing run paired spring animations: one
 * moves the content panel vertically and the other fades the mask. The areShowing flag stops show
 * and dismiss from repeating. Before any dismissal, canDismiss looks at which child login fragment
 * is present; a bind screen gets a confirmation dialog, and every other case reports an exit
 * event.
 */
package com.bytedance.ep.m_account.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.fragment.app.Fragment
import com.bytedance.ep.m_account.R
import com.bytedance.ep.m_account.host.LoginHostView
import com.bytedance.ep.m_account.utils.AccountTracker
import com.bytedance.ep.m_account.utils.LoginDialogHelper
import com.bytedance.ep.m_account.view.base.BaseAccountFragment
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.loading.LoadingView
import kotlin.jvm.JvmStatic

class AccountBottomSheetFragment : Fragment(R.layout.fragment_dialog_bottom_sheet), LoginHostView {

    private var title: String? = null
    private var param2: String? = null
    /**
     * Set to true when show starts and back to false only in startDismiss's fade end listener;
     * dismissNow leaves it unchanged.
     */
    private var areShowing = false

    @JvmName("show")
    fun show() {
        // The animations look up child views, so calls made before the view exists do nothing.
        if (areShowing || view == null) {
            return
        }
        areShowing = true
        runShowAnimation()
    }

    private fun initView() {
        setTitle(title ?: getString(R.string.login_in_to_view_more))
        // initView runs from onViewCreated, so the view exists at this point.
        view?.findViewById<LoadingView>(R.id.loading_view)!!.showLoading()
        // The callback always hides the loader; a null result leaves the container empty.
        LoginDialogHelper.fetchAccount {
            view?.findViewById<LoadingView>(R.id.loading_view)?.hideLoading()
            if (it != null) {
                replace(it)
            }
        }
        // The activity is finished only after the dismiss animation ends, through the onEnd
        // callback.
        view?.findViewById<View>(R.id.view_mask)!!.setOnClickListener {
            dismiss {
                activity?.finish()
            }
        }
        view?.findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            dismiss {
                activity?.finish()
            }
        }
        show()
    }

    fun dismissNow() {
        if (!areShowing || view == null) return
        // The empty callback means nothing runs afterwards. When allowed, the panel jumps below
        // the screen by its own height with no animation, and the mask alpha is not changed.
        if (canDismiss {}) {
            view?.findViewById<ConstraintLayout>(R.id.cl_content)!!
                .translationY = view?.findViewById<ConstraintLayout>(R.id.cl_content)!!.height.toFloat()
        }
    }

    private fun runShowAnimation() {
        // The panel starts 420dp below its rest position and springs back to 0 while the mask
        // fades from 0 to 1. A damping ratio just under 1 keeps overshoot minimal.
        view?.findViewById<ConstraintLayout>(R.id.cl_content)!!
            .translationY = ResourceUtils.dpToPxInt(420).toFloat()
        val translateAnimation =
            SpringAnimation(view?.findViewById(R.id.cl_content), DynamicAnimation.TRANSLATION_Y, 0f).apply {
                spring.apply {
                    stiffness = 427.064f
                    dampingRatio = 0.999f
                }
                setStartVelocity(0f)
            }
        translateAnimation.start()
        view?.findViewById<View>(R.id.view_mask)!!
            .alpha = 0f
        val alphaAnimation = SpringAnimation(view?.findViewById(R.id.view_mask), DynamicAnimation.ALPHA, 1f).apply {
            spring.apply {
                stiffness = 427.064f
                dampingRatio = 0.999f
            }
            setStartVelocity(0f)
        }
        alphaAnimation.start()
    }

    /**
     * The target offset is the panel's current height, which moves it fully out of view. This
     * spring is stiffer than the one used for showing.
     */
    private fun startDismiss(onEnd: () -> Unit) {
        // 滑动收起
        val translateAnimation =
            SpringAnimation(
                view?.findViewById(R.id.cl_content),
                DynamicAnimation.TRANSLATION_Y,
                view?.findViewById<ConstraintLayout>(R.id.cl_content)!!.height.toFloat()
            ).apply {
                spring.apply {
                    stiffness = 512.027f
                    dampingRatio = 0.994f
                }
                setStartVelocity(0f)
            }
        translateAnimation.start()

        // 透明度归0
        val alphaAnimation =
            SpringAnimation(view?.findViewById(R.id.view_mask), DynamicAnimation.ALPHA, 0f).apply {
                spring.apply {
                    stiffness = 512.027f
                    dampingRatio = 0.994f
                }
                setStartVelocity(0f)
            }
        // onEnd follows the end of the mask fade, not the end of the slide.
        alphaAnimation.addEndListener { _, _, _, _ ->
            areShowing = false
            onEnd()
        }
        alphaAnimation.start()
    }

    fun dismiss(onEnd: () -> Unit) {
        // A false result means the bind dialog has taken over the decision.
        if (!canDismiss(onEnd)) {
            return
        }
        startDismiss(onEnd)
    }

    private fun canDismiss(onEnd: () -> Unit): Boolean {
        // Whatever the user chooses, the bind exit is reported. A false answer from the dialog
        // starts the dismissal; a true answer keeps the sheet open.
        if (childFragmentManager.findFragmentByTag("fragment_mobile_bind") != null) {
            LoginDialogHelper.showExitBindDialog(
                context,
                childFragmentManager
            ) {
                // 发送埋点
                AccountTracker.reportUcBindExit()
                if (!it) {
                    startDismiss(onEnd)
                }
            }
            return false
        } else {
            // Every flag starts at 0, and only the first matching tag in the order of the when
            // block changes them. For example, with the mobile login screen present,
            // login_suggest_method becomes phone_sms and phone_show, phone_sms_show and
            // douyin_is_show become 1.
            val params = mutableMapOf<String, Any>().apply {
                put("trust_one_click_is_show", 0)
                put("phone_show", 0)
                put("douyin_is_show", 0)
                put("phone_sms_show", 0)
                put("carrier_one_click_is_show", 0)
            }
            when {
                childFragmentManager.findFragmentByTag("fragment_device_login") != null -> {
                    params.apply {
                        put("login_suggest_method", "trustdevice_one_click")
                        put("trust_one_click_is_show", 1)
                        put("phone_show", 1)
                    }
                }
                childFragmentManager.findFragmentByTag("fragment_dy_one_login") != null -> {
                    params.apply {
                        put("login_suggest_method", "douyin")
                        put("phone_show", 1)
                        put("douyin_is_show", 1)
                    }
                }
                childFragmentManager.findFragmentByTag("fragment_mobile_login") != null -> {
                    params.apply {
                        put("login_suggest_method", "phone_sms")
                        put("phone_show", 1)
                        put("phone_sms_show", 1)
                        put("douyin_is_show", 1)
                    }
                }
                childFragmentManager.findFragmentByTag("fragment_carrier_one_login") != null -> {
                    params.apply {
                        put("login_suggest_method", "carrier_one_click")
                        put("phone_show", 1)
                        put("carrier_one_click_is_show", 1)
                        put("douyin_is_show", 1)
                    }
                }
                else -> {
                    // Nothing is added, so the report carries only the five zero flags and no
                    // login_suggest_method.
                    params.putAll(
                        mapOf()
                    )
                }
            }
            AccountTracker.reportLoginExit(params)
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title falls back to a default string in initView when the argument is absent.
        arguments?.let {
            title = it.getString(TITLE)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun setTitle(title: String) {
        // The view is force-unwrapped, so calling this before the view is created throws.
        view?.findViewById<TextView>(R.id.tv_title)!!.text = title
    }

    override fun replace(target: BaseAccountFragment) {
        // commitNowAllowingStateLoss applies the replacement synchronously and still proceeds
        // after the state has been saved.
        if (!isAdded) return
        val trans = childFragmentManager.beginTransaction()
        // The tag supplied by the target is what canDismiss searches for.
        trans.replace(R.id.fl_login_dialog, target, target.getFragmentTag())
        trans.commitNowAllowingStateLoss()
    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            view?.findViewById<LoadingView>(R.id.loading_view)?.showLoading()
        } else {
            view?.findViewById<LoadingView>(R.id.loading_view)?.hideLoading()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    companion object {

        private const val TITLE = "title"

        private const val ARG_PARAM2 = "param2"

        @JvmStatic
        fun newInstance(param1: String, param2: String) = AccountBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putString(TITLE, param1)
                putString(ARG_PARAM2, param2)
            }
        }
    }
}
