/*
 * Shows a login screen whose button logs in through DouyinLoginPlatform.authorizeLogin, with a
 * second icon that switches to carrier login. tryToLogin turns loading on, reports the start, and
 * starts authorization from the hosting activity. The callback branches on isUserApiSuccess: on
 * success it reports quality success and runs onLoginSuccess, which does a check-in inside the
 * handleLoginSuccess block and finishes the login. On failure it reports the error, gives the
 * response to handleLoginError, then either goes to carrier login or clears loading, depending on
 * whether authorizeErrorResponse is set.
 */
package com.bytedance.ep.m_account.view

import android.widget.ImageView
import android.widget.LinearLayout
import com.bytedance.ep.basebusiness.checkin.CheckInManager
import com.bytedance.ep.m_account.R
import com.bytedance.ep.m_account.utils.AccountTracker
import com.bytedance.ep.m_account.utils.LoginDialogHelper
import com.bytedance.ep.m_account.view.base.BaseAccountFragment
import com.bytedance.ep.m_account.view.platform.DouyinLoginPlatform
import com.bytedance.ep.m_account.view.platform.LoginResult
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckInRequest
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.AppUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 抖音一键登录
 */
class DyOneLoginFragment : BaseAccountFragment(R.layout.fragment_dy_one_login) {

    override fun getFragmentTag(): String = FRAGMENT_DY_ONE_LOGIN

    /**
     * One processor per fragment instance, reused for every tap on the login button.
     */
    private val dyAuthorizeProcessor = DouyinLoginPlatform()

    override fun initView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5863).isSupported) {
            return
        }
        super.initView()
        requireView().findViewById<LinearLayout>(R.id.ll_dy_one_login).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(this, it), null, changeQuickRedirect, true, 5868).isSupported) {
                return@setOnClickListener
            }
            // Ignores the tap once the fragment's view is gone.
            view ?: return@setOnClickListener
            onLoginBtnClick()
        }

        requireView().findViewById<ImageView>(R.id.iv_carrier_login).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(this, it), null, changeQuickRedirect, true, 5866).isSupported) {
                return@setOnClickListener
            }
            view ?: return@setOnClickListener
            jumpToCarrierLogin()
        }
    }

    override fun tryToLogin() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5864).isSupported) {
            return
        }
        // Loading stays on unless the failure branch finds no authorize error; success ends in
        // finishLogin(true).
        sheetController?.setLoading(true)
        // 登录
        QualityStat.start(
            BusinessScene.Account.Login, QualityEventBuilder()
                .setScene("登录")
                .addExtras(
                    mutableMapOf(getLoginMethod())
                )
        )
        AccountTracker.reportLoginSubmit(mutableMapOf(getLoginMethod()))
        // requireActivity throws if the fragment is not attached; the lambda receives the
        // LoginResult once authorization and the user request end.
        dyAuthorizeProcessor.authorizeLogin(requireActivity()) { loginResult ->
            if (PatchProxy.proxy(arrayOf(loginResult), this, changeQuickRedirect, false, 5862).isSupported) {
                return@authorizeLogin
            }
            // Skips all reporting and UI work when the fragment has been detached before the
            // result came back.
            if (!isAdded) {
                return@authorizeLogin
            }
            if (loginResult.isUserApiSuccess) {
                // 登录成功
                QualityStat.success(
                    BusinessScene.Account.Login, QualityEventBuilder()
                        .setScene("登录")
                        .addExtras(
                            mutableMapOf(getLoginMethod())
                        )
                )
                onLoginSuccess(loginResult)
            } else {
                // 登录失败
                val responseData = loginResult.userApiResponse
                QualityStat.fail(
                    BusinessScene.Account.Login, true,
                    QualityEventBuilder()
                        .setScene("登录")
                        .addExtras(
                            mutableMapOf(getLoginMethod())
                        )
                        .addExtra("log_id", responseData?.logId ?: "")
                        .addExtra("error", responseData?.errorCode ?: 0)
                        .addExtra("error_msg", responseData?.errorMessage ?: "")
                )
                // The block given to handleLoginError shows a toast and then opens carrier login.
                handleLoginError(responseData) {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5861).isSupported) {
                        return@handleLoginError
                    }
                    ToastUtils.showToastResource(context, R.string.login_fail_switch_tip)
                    jumpToCarrierLogin()
                }
                AccountTracker.reportLoginResult(mutableMapOf<String, Any>(getLoginMethod()).apply {
                        put("status", "fail")
                        put("is_native", if (context?.let {
                                AppUtils.isAwemeInstalled(it)
                        } == true) 1 else 0)
                        // When there is no response, errorCode.toString() is called on null and
                        // yields the text "null", while fail_info falls back to "".
                        put("error_code", responseData?.errorCode.toString())
                        put("fail_info", responseData?.errorMessage ?: "")
                })

                // A non-null authorizeErrorResponse means the authorization step itself failed, so
                // the user is sent to carrier login and loading is left as is; otherwise loading
                // is cleared so the button can be tapped again.
                if (loginResult.authorizeErrorResponse != null) {
                    jumpToCarrierLogin()
                } else {
                    sheetController?.setLoading(false)
                }
            }
        }
    }

    private fun onLoginSuccess(result: LoginResult) {
        if (PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 5865).isSupported) {
            return
        }
        // The block given to handleLoginSuccess performs the check-in, and finishLogin(true)
        // follows once handleLoginSuccess returns.
        handleLoginSuccess {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5860).isSupported) {
                return@handleLoginSuccess
            }
            LoginDialogHelper.resolvePlatformType("aweme_v2").let { platformType ->
                val platformId = result.userApiResponse?.l?.c?.get("aweme_v2")?.f
                val photoUrl = result.userApiResponse?.l?.c?.get("aweme_v2")?.e
                CheckInManager.checkIn(CheckInRequest(1, platformType, platformId, photoUrl))
            }
        }
        finishLogin(true)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        const val FRAGMENT_DY_ONE_LOGIN = "fragment_dy_one_login"
        @JvmStatic
        fun newInstance(): DyOneLoginFragment {
            // When the proxy reports the call as handled, its result is cast and returned instead
            // of building a new fragment.
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5859)
            if (result.isSupported) {
                return result.result as DyOneLoginFragment
            }
            return DyOneLoginFragment()
        }
    }
}
