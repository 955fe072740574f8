/*
 * Hosts the third-party check flow for changing the phone number. onCreate shows the check
 * fragment unless a check or success fragment was already restored, then observes ticketLiveData,
 * which the check fragment fills. A non-empty ticket replaces the check page with the success
 * fragment. onStop goes through refreshDecorView, which calls back into onActivityStopped to run
 * super.onStop. wasStopped makes onResume report the page-shown event only on first display.
 */
package com.bytedance.ep.m_account.view.change_phone

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_account.AccountResources
import com.bytedance.ep.m_account.utils.AccountTracker
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

/**
 * 描述：切换手机号时第三方授权校验页Activity（抖音授权校验）
 */

/**
 * Runs the activity's stop logic, then dispatches a pre-draw pass on the decor view
 * while the enter transition crash optimizer is active.
 */
fun refreshDecorView(activity: ThreeAuthorizedVerifyActivity) {
    activity.onActivityStopped()
    // The pre-draw pass is skipped when the optimizer has no context or the API level is below 21.
    if (EnterTransitionCrashOptimizer.getContext() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        return
    }
    try {
        val decorView = activity.window.decorView
        decorView.viewTreeObserver.dispatchOnPreDraw()
    } catch (t: Throwable) {
    }
}

class ThreeAuthorizedVerifyActivity : FragmentActivity(AccountResources.Layout2.VERIFY) {

    val ticketLiveData = MutableLiveData<String>()

    private var wasStopped = false

    fun onActivityStopped() {
        super.onStop()
        wasStopped = true
    }

    override fun onStop() {
        // super.onStop is reached only through this call, via onActivityStopped. Dropping it would
        // skip the framework's stop handling.
        refreshDecorView(this)
    }

    override fun onResume() {
        super.onResume()
        if (!wasStopped) {
            AccountTracker.reportThirdPartyVerificationShow()
        } else {
            wasStopped = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checking both tags keeps a recreated activity from putting a new check fragment over a
        // restored page.
        if (supportFragmentManager.findFragmentByTag(ThreeAuthorizedCheckFragment.THREE_AUTHORIZED_CHECK_TAG) == null &&
            supportFragmentManager.findFragmentByTag(ThreeAuthorizedSuccessFragment.THREE_AUTHORIZED_SUCCESS_TAG) == null) {
            supportFragmentManager.beginTransaction().apply {
                replace(AccountResources.Id.FRAGMENT_CONTAINER, ThreeAuthorizedCheckFragment(), ThreeAuthorizedCheckFragment.THREE_AUTHORIZED_CHECK_TAG)
                commitNowAllowingStateLoss()
            }
        }
        ticketLiveData.observe(this, { ticket ->
            onTicketChanged(ticket)
        })
    }

    private fun onTicketChanged(ticket: String?) {
        // A later ticket leaves an existing success page in place.
        if (!ticket.isNullOrEmpty() && supportFragmentManager.findFragmentByTag(ThreeAuthorizedSuccessFragment.THREE_AUTHORIZED_SUCCESS_TAG) == null) {
            supportFragmentManager.beginTransaction().apply {
                replace(AccountResources.Id.FRAGMENT_CONTAINER, ThreeAuthorizedSuccessFragment().apply {
                    arguments = Bundle().apply {
                        // This literal key equals TICKET_PARAM, which the success fragment reads.
                        putString("ticket", ticket)
                    }
                }, ThreeAuthorizedSuccessFragment.THREE_AUTHORIZED_SUCCESS_TAG)
                commitNowAllowingStateLoss()
            }
        }
    }

}
