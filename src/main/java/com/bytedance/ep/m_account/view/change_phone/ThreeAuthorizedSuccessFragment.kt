/*
 * Shows the verification-passed page. The ticket comes from the arguments, and the button opens
 * the new-phone screen with it, finishes the host activity and reports the click. onStop and
 * onResume share isFromBackground, so the page-shown event is reported on first display but not on
 * return from the background.
 */
package com.bytedance.ep.m_account.view.change_phone

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.m_account.AccountResources
import com.bytedance.ep.m_account.utils.AccountTracker

/**
 * 描述：切换手机号时第三方授权验证成功页Fragment
 */

class ThreeAuthorizedSuccessFragment : Fragment(AccountResources.Layout2.SUCCESS) {

    var ticket: String? = null
    private var isFromBackground = false

    override fun onResume() {
        super.onResume()
        // After an onStop, the next resume only clears the flag. A resume that follows only
        // onPause reports again.
        if (!isFromBackground) {
            AccountTracker.reportThirdPartyVerificationPassedShow()
        } else {
            isFromBackground = false
        }
    }

    override fun onStop() {
        super.onStop()
        isFromBackground = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when no arguments or no ticket key were set; openChangePhoneNew still receives it.
        ticket = arguments?.getString(TICKET_PARAM)

        requireView().findViewById<TextView>(AccountResources.Id.SUCCESS_BUTTON).setOnClickListener {
            context?.let {
                RouterUtils.openChangePhoneNew(it, ticket, "aweme")
                activity?.finish()
                AccountTracker.reportThirdPartyVerificationPassedClick()
            }
        }
    }

    companion object {
        const val THREE_AUTHORIZED_SUCCESS_TAG = "three_authorized_success_tag"
        const val TICKET_PARAM = "ticket"
    }

}
