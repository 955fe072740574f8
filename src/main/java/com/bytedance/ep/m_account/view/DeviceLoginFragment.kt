/*
 * Shows a login screen for an account already known on this device, using the avatar URL and user
 * name passed in when the fragment is created. newInstance puts those two values into the
 * arguments, onCreate reads them back into fields, and initView shows them and wires the two tap
 * targets. tryToLogin sends a DeviceTaskBase request through AccountService.accountApi, and its
 * callbacks report quality and tracker events, then either finish the login or hand the error to
 * handleLoginError. Most methods first call PatchProxy.proxy and return at once when its result
 * reports isSupported.
 */
package com.bytedance.ep.m_account.view

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.m_account.AccountService
import com.bytedance.ep.m_account.R
import com.bytedance.ep.m_account.utils.AccountTracker
import com.bytedance.ep.m_account.view.base.BaseAccountFragment
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.AppUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.api.model.ApiUserResponse
import com.bytedance.sdk.account.onelogin.base.DeviceTaskBase
import com.facebook.drawee.view.SimpleDraweeView

class DeviceLoginFragment : BaseAccountFragment(R.layout.fragment_device_login) {

    /**
     * Set in onCreate from the "userName" argument; stays null when there are no arguments or the
     * key is absent, and then the name view shows no text.
     */
    private var userName: String? = null

    /**
     * Set in onCreate from the "avatarUrl" argument and passed unchecked to setImageURI, so a null
     * value reaches the image view as is.
     */
    private var avatarUrl: String? = null

    /**
     * Returns the constant FRAGMENT_DEVICE_LOGIN, the same value other code can read from the
     * companion.
     */
    override fun getFragmentTag(): String = FRAGMENT_DEVICE_LOGIN

    override fun initView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5853).isSupported) {
            return
        }
        super.initView()
        // Relies on onCreate having already filled avatarUrl and userName; requireView throws if
        // the view has not been created yet.
        requireView().findViewById<SimpleDraweeView>(R.id.iv_avatar).setImageURI(avatarUrl)
        requireView().findViewById<TextView>(R.id.tv_user_name).text = userName

        requireView().findViewById<LinearLayout>(R.id.ll_device_login).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(this, it), null, changeQuickRedirect, true, 5857).isSupported) {
                return@setOnClickListener
            }
            // Ignores the tap once the fragment's view is gone, so onLoginBtnClick never runs
            // against a destroyed view.
            view ?: return@setOnClickListener
            onLoginBtnClick()
        }
        requireView().findViewById<ImageView>(R.id.iv_carrier_login).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(this, it), null, changeQuickRedirect, true, 5856).isSupported) {
                return@setOnClickListener
            }
            view ?: return@setOnClickListener
            jumpToCarrierLogin()
        }
    }

    override fun tryToLogin() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5854).isSupported) {
            return
        }
        // Turns loading on; only the failure callback below turns it off, and the success path
        // ends in finishLogin(true) instead.
        sheetController?.setLoading(true)
        // getLoginMethod returns one key/value pair, which is wrapped in a fresh map for each
        // report so the tracker and quality events carry the same login-method extra.
        AccountTracker.reportLoginSubmit(mutableMapOf(getLoginMethod()))
        QualityStat.start(
            BusinessScene.Account.Login, QualityEventBuilder()
                .setScene("登录")
                .addExtras(
                    mutableMapOf(getLoginMethod())
                )
        )
        // onApiSuccess only forwards to onSuccess, so the success handling can go through its own
        // PatchProxy check.
        AccountService.accountApi.request(object : DeviceTaskBase() {
            override fun onApiSuccess(response: ApiUserResponse?) {
                onSuccess(response)
            }

            fun onSuccess(response: ApiUserResponse?) {
                if (PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 5851).isSupported) {
                    return
                }
                // The reply can arrive after the fragment has been detached; in that case nothing
                // is reported or changed.
                if (!isAdded) {
                    return
                }

                //设备登录 登录成功
                QualityStat.success(
                    BusinessScene.Account.Login, QualityEventBuilder()
                        .setScene("登录")
                        .addExtras(
                            mutableMapOf(getLoginMethod())
                        )
                )

                // handleLoginSuccess runs before finishLogin(true), so its work is done before the
                // login flow is closed.
                handleLoginSuccess()
                finishLogin(true)
            }

            override fun onFailWithCode(response: ApiUserResponse?, errorCode: Int) {
                if (PatchProxy.proxy(arrayOf(response, errorCode), this, changeQuickRedirect, false, 5852).isSupported) {
                    return
                }
                if (!isAdded) {
                    return
                }
                //设备登录 登录失败
                QualityStat.fail(
                    BusinessScene.Account.Login, true,
                    QualityEventBuilder()
                        .setScene("登录")
                        .addExtras(
                            mutableMapOf(getLoginMethod())
                        )
                        .addExtra("log_id", response?.logId ?: "")
                        .addExtra("error", response?.errorCode ?: 0)
                        .addExtra("error_msg", response?.errorMessage ?: "")
                )

                // Reports failure: is_native is 1 only when a context exists and isAwemeInstalled
                // returns true, otherwise 0; error_code is the callback's errorCode as text, for
                // example -5 becomes "-5".
                AccountTracker.reportLoginResult(mutableMapOf<String, Any>(getLoginMethod()).apply {
                        put("status", "fail")
                        put("is_native", if (context?.let {
                                AppUtils.isAwemeInstalled(it)
                        } == true) 1 else 0)
                        put("error_code", errorCode.toString())
                        put("fail_info", response?.errorMessage ?: "")
                })

                // Clears loading before handleLoginError, so the sheet is no longer loading if the
                // fallback below swaps its content.
                sheetController?.setLoading(false)

                // The block given to handleLoginError shows a toast and replaces this screen with
                // DyOneLoginFragment in the same sheet.
                handleLoginError(response) {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5850).isSupported) {
                        return@handleLoginError
                    }
                    ToastUtils.showToastResource(context, R.string.login_fail_switch_tip)
                    sheetController?.replace(DyOneLoginFragment())
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 5855).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // With no arguments both fields stay null, so initView shows an empty name.
        val args = arguments
        if (args != null) {
            avatarUrl = args.getString(USER_AVATAR)
            userName = args.getString(USER_NAME)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * USER_NAME and USER_AVATAR are the bundle keys shared by newInstance and onCreate;
         * renaming one in only one place would leave the field null.
         */
        private const val USER_NAME = "userName"
        const val FRAGMENT_DEVICE_LOGIN = "fragment_device_login"
        private const val USER_AVATAR = "avatarUrl"
        @JvmStatic
        fun newInstance(avatarUrl: String, userName: String): DeviceLoginFragment {
            // When the proxy reports the call as handled, its result is cast and returned instead
            // of building a new fragment.
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(avatarUrl, userName), this, changeQuickRedirect, false, 5849)
            if (result.isSupported) {
                return result.result as DeviceLoginFragment
            }
            val fragment = DeviceLoginFragment()
            val bundle = Bundle()
            bundle.putString(USER_AVATAR, avatarUrl)
            bundle.putString(USER_NAME, userName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
