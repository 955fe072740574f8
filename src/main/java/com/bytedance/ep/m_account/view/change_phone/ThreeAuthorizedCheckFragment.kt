/*
 * Runs the third-party check step: tapping the check button registers an auth-code callback,
 * starts authorization from the host activity and reports the click. The returned code is sent to
 * /passport/auth/verify/. A ticket from a passing response goes to the host's ticketLiveData,
 * which swaps in the success page; any other result shows a toast.
 */
package com.bytedance.ep.m_account.view.change_phone

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bytedance.ep.m_account.AccountResources
import com.bytedance.ep.m_account.utils.AccountTracker
import com.bytedance.ep.m_account.view.platform.DouyinAuthCodePlatform
import com.bytedance.ep.uikit.base.ToastUtils

/**
 * 描述：切换手机号时第三方授权校验页Fragment（抖音授权校验）
 */

class ThreeAuthorizedCheckFragment : Fragment(AccountResources.Layout2.CHECK) {

    /**
     * Kept as a field so the object that starts authorization is the same one whose listener
     * passes the code to requestVerify.
     */
    private val dyAuthorizeProcessor = DouyinAuthCodePlatform()

    private fun requestVerify(code: String) {
        val client = com.bytedance.sdk.account.impl.e.b(context)
        client.a("/passport/auth/verify/", hashMapOf("code" to code, "platform_app_id" to "918"), object : com.bytedance.sdk.account.api.a.a_2<com.bytedance.sdk.account.api.d.e>() {
            override fun a(apiResponse: com.bytedance.sdk.account.api.d.e?) {
                // A null response counts as failure. The ticket is posted only when the host is
                // ThreeAuthorizedVerifyActivity; under any other activity the as? cast yields null
                // and nothing happens.
                if (apiResponse?.c == true) {
                    val ticket = apiResponse.y.getString("ticket")
                    (activity as? ThreeAuthorizedVerifyActivity)?.ticketLiveData?.postValue(ticket)
                } else {
                    apiResponse?.e
                    // When the response or its g is null, the fixed fallback text is shown.
                    ToastUtils.showToast(context, apiResponse?.g ?: "验证失败")
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ConstraintLayout>(AccountResources.Id.CHECK_BUTTON).setOnClickListener {
            dyAuthorizeProcessor.setOnAuthCodeListener { code ->
                requestVerify(code)
            }

            // When the fragment is detached, authorization is skipped but the click is still
            // reported.
            activity?.let {
                dyAuthorizeProcessor.authorizeLogin(it)
            }

            AccountTracker.reportThirdPartyVerificationClick()
        }

    }

    companion object {
        const val THREE_AUTHORIZED_CHECK_TAG = "three_authorized_check_tag"
    }
}
