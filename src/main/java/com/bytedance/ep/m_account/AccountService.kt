/*
 * Connects the app's account features to the account, token, platform-login and verification
 * libraries, and exposes them through one singleton that implements IAccountService. init must run
 * first. It sets up feature flags and token handling, registers network interceptors and platform
 * login providers, and installs a login listener that refreshes the security session and turns off
 * tourist mode. Login requests pass through login and loginInner, which pick an activity that can
 * launch for a result, start one of two login screens, and turn the returned login_success flag
 * into a LoginResult. Login state is always read from AccountManager, and the nested classes adapt
 * library callbacks back to caller lambdas or quality statistics.
 */
package com.bytedance.ep.m_account

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.bdturing.BdTuringConfig
import com.bytedance.bdturing.VerifyManager
import com.bytedance.bdturing.twiceverify.TwiceVerifyHandler
import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.basebusiness.account.AccountDepend
import com.bytedance.ep.basebusiness.account.AccountDependHolder
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.business_utils.security.SecurityService
import com.bytedance.ep.business_utils.urls.Urls
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_account.activityresult.ActivityLauncher
import com.bytedance.ep.i_account.listener.LoginChangeListener
import com.bytedance.ep.i_account.model.LoginResult
import com.bytedance.ep.i_account.model.LoginUser
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.ep.m_account.channel.AccountCompactPlugin
import com.bytedance.ep.m_account.manager.AccountManager
import com.bytedance.ep.m_account.interceptor.AccountInterceptor
import com.bytedance.ep.m_account.service.AccountHostImpl
import com.bytedance.ep.m_account.view.AccountActivity
import com.bytedance.ep.m_account.view.legacy.LegacyDyLoginActivity
import com.bytedance.ep.m_account.view.platform.dyapi.DyEntryActivity
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.base.LoadingDialog
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.ChannelUtil
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.ep.utils.toBundle
import com.bytedance.sdk.account.api.AccountApi
import com.bytedance.sdk.account.api.AccountApi2
import com.bytedance.sdk.account.api.AccountApiFacade
import com.bytedance.sdk.account.api.AccountEventListener
import com.bytedance.sdk.account.api.handler.UserInfoCallback
import com.bytedance.sdk.account.api.model.ApiLoginResponse
import com.bytedance.sdk.account.api.model.ApiResponseHandler
import com.bytedance.sdk.account.api.response.UserInfoResponse
import com.bytedance.sdk.account.impl.AccountImpl
import com.bytedance.sdk.account.impl.AccountPlatformApiImpl
import com.bytedance.sdk.account.platform.AuthCallback
import com.bytedance.sdk.account.platform.api.AuthorizeApi
import com.bytedance.sdk.account.platform.core.LoginErrorResponse
import com.bytedance.sdk.account.platform.core.LoginRequest
import com.bytedance.sdk.account.platform.core.PlatformManager
import com.bytedance.sdk.account.platform.provider.DouyinLoginProvider
import com.bytedance.sdk.account.platform.onekey.OneKeyConfig
import com.bytedance.sdk.account.platform.onekey.OneKeyRegistrar
import com.bytedance.ttnet.utils.RetrofitUtils
import com.ss.android.FeatureConfig
import com.ss.android.account.AccountFeatureFlags
import com.ss.android.account.token.TokenRetrofitService
import com.ss.android.common.lib.AppLogNewUtils
import com.ss.android.common.util.ConnectivityUtils
import com.ss.android.token.DefaultTokenService
import com.ss.android.token.StringPair
import com.ss.android.token.TokenConfig
import com.ss.android.token.TokenManager
import com.ss.android.token.TokenService
import io.flutter.plugin.common.PluginRegistry
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * As a Kotlin object there is one shared instance, so the lazy APIs and any listeners registered
 * through it are process-wide.
 */
object AccountService : IAccountService {

    const val TAG = "AccountService"

    /**
     * Built on first access, not when the object loads, so no facade exists until a request,
     * logout or refresh needs one.
     */
    val accountApi: AccountApi by lazy {
        AccountApiFacade()
    }
    val accountPlatformApi: AccountApi2 by lazy {
        AccountPlatformApiImpl.getInstance()
    }

    @JvmStatic
    fun getInst() = this

    override fun getCurUser(): LoginUser = AccountManager.getLoginUser()

    override fun sendToFlutter() {
        AccountCompactPlugin.notifyAccountInit()
    }

    /**
     * Gives the same answer as areLogin, but it is private and not an override, so loginInner does
     * not go through the public interface method.
     */
    private fun checkLogin() = AccountManager.getLoginUser().areLogin

    override fun areLogin(): Boolean {
        return AccountManager.getLoginUser().areLogin
    }

    /**
     * Opens a quality-stat event for the logout scene. LogoutCallback later closes it as a success
     * or a failure, so the scene and the logout_scene extra must match on both sides.
     */
    override fun logout() {
        QualityStat.start(BusinessScene.Account.Logout, QualityEventBuilder().setScene("退出登录")
            .addExtra("logout_scene", "cancel_account_logout"))

        accountApi.request("cancel_account_logout", null, LogoutCallback())
    }

    override fun addLoginChangeListener(listener: LoginChangeListener) {
        AccountManager.addListener(listener)
    }

    override fun registerChannel(registry: PluginRegistry) {
        AccountCompactPlugin.register(registry)
    }

    override fun removeLoginChangeListener(listener: LoginChangeListener) {
        AccountManager.removeListener(listener)
    }

    override fun registerAccountListener(listener: AccountEventListener) {
        AccountImpl.getInstance(AppHolder.applicationContext).addListener(listener)
    }

    /**
     * If SettingsFacade has no instance, the flag is not stored, but a logged-in user is still
     * logged out when isTourist is true.
     */
    override fun setTouristMode(isTourist: Boolean) {
        SettingsFacade.getInstance()?.setValue("is_tourist_mode", isTourist, "local_settings")
        // Only entering tourist mode logs out. The login listener in init calls this with false,
        // which only stores the flag and so cannot start a logout loop.
        if (isTourist && areLogin()) logout()
    }

    override fun init(appContext: Context) {
        if (ConnectivityUtils.isConnected(appContext)) {
            AppLogger.debug(TAG, "account service init")
        }
        // 10 * 60 * 1000L is 600,000 ms, which is ten minutes. The token config below uses the
        // same value.
        AccountFeatureFlags.setConfig(FeatureConfig().apply {
            timeout = 10 * 60 * 1000L
        })
        AccountFeatureFlags.setHost(AccountHostImpl(appContext))

        // The main, default and API hosts become the token keys. The same list is registered with
        // TokenManager and set on the config that initialize receives.
        val setting = mutableListOf(Urls.getMainHost(), Urls.getDefaultHost(), Urls.getApiHost())
        TokenManager.addKeys(setting)
        val tokenConfig = TokenConfig().apply {
            timeout = 10 * 60 * 1000L
        }
        tokenConfig.setEnabled(true)
                .setKeys(setting)


        // Account SDK events from the one-key login path are forwarded to AppLog. setLocalTest
        // marks builds from a local-test channel.
        val oneKeyConfig = OneKeyConfig { event, params ->
            AppLogNewUtils.onEventV3(event, params)
        }.setLocalTest(ChannelUtil.isLocalTest())
        AccountManager.init(appContext)

        // TokenRetrofitService is added as a request interceptor before TokenManager is given its
        // service and config.
        RetrofitUtils.addInterceptor(TokenRetrofitService())
        TokenManager.setTokenService(DefaultTokenService(appContext))
        TokenManager.initialize(appContext, tokenConfig)

        // If a non-empty token is already stored, the security session is seeded with it and a
        // logged-in flag of false. Null or empty tokens are skipped.
        TokenManager.getToken()?.takeIf { it.isNotEmpty() }?.let {
            SecurityService.getMetaSecInstance()?.apply {
                SecurityService.updateSession(this, false, it)
            }
        }

        PlatformManager.register(appContext,
                DouyinLoginProvider("YOUR_DOUYIN_CLIENT_KEY"),
                OneKeyRegistrar(oneKeyConfig)
        )

        RetrofitUtils.addInterceptor(AccountInterceptor())

        // On each login change to true, the security session is updated with the current token and
        // tourist mode is cleared. A change to false is only logged.
        addLoginChangeListener {
            if (it) {
                SecurityService.getMetaSecInstance()?.apply {
                    SecurityService.updateSession(this, it, TokenManager.getToken())
                }
                setTouristMode(false)
            }
            AppLogger.debug(SecurityService.TAG, "is Login: $it")
        }



        // Hands AccountDependHolder a SessionProvider, so other modules read login state through
        // AccountManager without depending on this module.
        AccountDependHolder.setAccountDepend(SessionProvider())
    }

    /**
     * Builds the verification SDK config from app identity values. Device and install ids fall
     * back to empty strings when the AppLog service is absent. VerifyManager is initialised last,
     * once the optional TTNet hook has had its chance to register.
     */
    override fun initBdTurning(context: Context) {
        val builder = BdTuringConfig.Builder()
                .setAppId(AppConfig.getAppId().toString())
                .setAppName(AppConfig.getInternalAppName())
                .setVersionName(AppConfig.getSsVersionName())
                .setVersionCode(AppConfig.getUpdateVersionCode().toString())
                .setLanguage(Locale.getDefault().language)
                .setChannel(AppConfig.getChannel())
                .setDeviceId(AppLogServiceLocator.getService()?.deviceId ?: "")
                .setInstallId(AppLogServiceLocator.getService()?.installId ?: "")
                .setRegion(BdTuringConfig.RegionType.REGION_CN)
                .setEventListener { event, params -> AppLogNewUtils.onEventV3(event, params) }
                .setLoginVerifyHandler { activity, _, callBack ->
                    login(activity) {
                        // Maps a login attempt to the verifier's callback. A successful login with
                        // a null or empty token reports -1, a failed login reports -2, and
                        // otherwise the token is passed back.
                        if (it.success) {
                            val token = TokenManager.getToken()
                            if (token.isNullOrEmpty()) {
                                val callBackDataObj = JSONObject()
                                callBackDataObj.put("message", "ep_app:token is null")
                                callBack.onError(-1, callBackDataObj)
                            } else {
                                callBack.onSuccess(token)
                            }
                        } else {
                            val callBackDataObj = JSONObject()
                            callBackDataObj.put("message", "ep_app:login error")
                            callBack.onError(-2, callBackDataObj)
                        }
                    }
                }
                .setTwiceVerifyHandler(TuringVerifyHandler())
        // switch to the BOE region when the flag is set
        if (AppConfig.ready) {
            builder.setRegion(BdTuringConfig.RegionType.REGION_BOE)
        }
        // The region is fixed only when build runs, so the BOE override above must come before
        // this line.
        val config = builder.build(AppHolder.applicationContext)
        // bdturing's TTNetUtils is not in this build (TTNet is not on this machine): it is reached
        // by its name, and without it no response header asks for a verification.
        runCatching {
            // runCatching swallows the ClassNotFoundException or reflection error, so init still
            // continues when the class is absent.
            Class.forName("com.bytedance.bdturing.ttnet.TTNetUtils").getMethod("registerLoginVerifyHandler").invoke(null)
        }
        VerifyManager.getInstance().init(config)
    }

    override fun refreshAccountInfo(onSuccess: (LoginUser) -> Unit, onError: (Int) -> Unit) {
        // The "normal" argument is passed through to the account API as it stands.
        accountApi.request("normal", RefreshInfoCallback(onSuccess, onError))
    }

    /**
     * The action runs at once when already logged in. Otherwise it runs only after a successful
     * login. A failed or cancelled login drops it silently.
     */
    override fun ensureLogin(
            context: Context,
            map: Map<String, Any>?,
            loginAction: (() -> Unit)
    ) {
        if (areLogin()) loginAction.invoke()
        else login(context, map) {
            if (it.success) {
                loginAction.invoke()
            }
        }
    }

    override fun login(
            context: Context,
            map: Map<String, Any>?,
            callback: ((LoginResult) -> Unit)?
    ) {
        // A context that can launch for a result is used directly. Otherwise the top activity is
        // tried, and the plain context is the last fallback.
        loginInner(callback, map, if (context is ActivityLauncher || context is BaseActivity) {
            context
        } else {
            AppHolder.getTopActivity() ?: context
        })
    }

    override fun onReceiveMsgFromJsb(activity: Activity, type: String, data: JSONObject) {
        AccountCompactPlugin.onAccountEvent(activity, type, data)
    }

    override fun thirdPartyAuth(
            platformName: String,
            activity: Activity,
            callback: (authCode: String) -> Unit
    ) {
        // If no AuthorizeApi is registered, the safe call skips authorisation and the callback is
        // never invoked. The platform and the "user_info" scope are fixed here. platformName
        // reaches only the AuthCallback.
        val accountApi = PlatformManager.get(AuthorizeApi::class.java)
        accountApi?.authorize(
                activity,
                LoginRequest.LoginRequestBuilder()
                        .setScopes(listOf("user_info"))
                        .setPlatform("douyin")
                        .setActivity(DyEntryActivity::class.java.name)
                        .build(),
                ThirdPartyAuthCallback(callback, platformName))
    }

    private fun loginInner(
            callback: ((LoginResult) -> Unit)?,
            map: Map<String, Any>?,
            context: Context
    ) {
        // An already logged-in user gets an immediate successful result, and no screen is opened.
        if (checkLogin()) {
            callback?.invoke(LoginResult(true, AccountManager.getLoginUser()))
            return
        }
        // isNewLoginEnabled(true) chooses AccountActivity. Otherwise the legacy login activity is
        // used.
        val intent = if (!DataPlatformExperiments.isNewLoginEnabled(true)) {
            Intent(context, LegacyDyLoginActivity::class.java)
        } else {
            Intent(context, AccountActivity::class.java)
        }
        // The title is set first, and then every map entry is copied as extras, so a String
        // "title" in the map is written again over the same key.
        intent.putExtra("title", map?.get("title") as String? ?: "登录示例学堂解锁更多精彩内容")
        map?.let { intent.putExtras(map.toBundle()) }
        // The two branches differ only in the launcher used and the log text. A context that is
        // neither kind starts nothing and never calls back.
        if (context is ActivityLauncher) {
            context.launch(intent) { result ->
                val success = result?.data?.getBooleanExtra("login_success", false) ?: false
                callback?.invoke(LoginResult(success, AccountManager.getLoginUser()))
                AppLogger.debug(TAG, "Flutter 触发登录， 结果：$success")
            }
        } else if (context is BaseActivity) {
            context.activityResultHelper.launch(intent) { result ->
                val success = result?.data?.getBooleanExtra("login_success", false) ?: false
                callback?.invoke(LoginResult(success, AccountManager.getLoginUser()))
                AppLogger.debug(TAG, "原生 触发登录， 结果：$success")
            }
        }
    }

    override fun sessionExpire(urlPath: String, headers: MutableList<StringPair>) {
        // Login state is captured before the token call, so TokenManager is told whether the user
        // was logged in when the session expired.
        val beforeUserWasLogin = areLogin()
        AppLogger.debug(TAG, "sessionExpire urlPath=$urlPath, beforeUserWasLogin=$beforeUserWasLogin")
        TokenManager.postWithCallback(urlPath, headers, true, beforeUserWasLogin, SessionExpireCallback())
    }

    /**
     * Both outcomes are only logged. The token call's result changes nothing else here.
     */
    private class SessionExpireCallback : TokenService.TokenCallback {

        override fun onSuccess(response: TokenService.TokenResponse?) {
            AppLogger.debug(TAG, "session过期，退出登录成功")
        }

        override fun onError(response: TokenService.TokenResponse?) {
            AppLogger.debug(TAG, "session过期，退出登录失败")
        }
    }

    /**
     * Answers AccountDepend queries from AccountManager's current user on each call, so its values
     * are never cached. getUserName returns the user's sessionKey.
     */
    class SessionProvider : AccountDepend {
        override fun isLogin(): Boolean {
            return AccountManager.getLoginUser().areLogin
        }

        override fun getUserName(): String {
            return AccountManager.getLoginUser().sessionKey
        }

        override fun getUserId2(): Long {
            return AccountManager.getLoginUser().userId
        }
    }

    /**
     * Closes the quality-stat event opened in logout. Failures carry the log id, error code and
     * message, with null strings sent as empty strings.
     */
    private class LogoutCallback : ApiResponseHandler<ApiLoginResponse>() {

        override fun onResult(response: ApiLoginResponse) {
            if (response.success) {
                QualityStat.success(BusinessScene.Account.Logout, QualityEventBuilder().setScene("退出登录")
                    .addExtra("logout_scene", "cancel_account_logout"))
            } else {
                QualityStat.fail(BusinessScene.Account.Logout, true, QualityEventBuilder().setScene("退出登录")
                    .addExtra("logout_scene", "cancel_account_logout")
                    .addExtra("log_id", response.logId ?: "")
                    .addExtra("error", response.errorCode)
                    .addExtra("error_msg", response.errorMessage ?: ""))
            }
        }

    }

    /**
     * Both lambdas are nullable, and a null one is skipped. On success the caller gets
     * AccountManager's user, while the response's userInfo is only logged.
     */
    private class RefreshInfoCallback(
            private val onSuccess: ((LoginUser) -> Unit)?,
            private val onError: ((Int) -> Unit)?
    ) : UserInfoCallback() {
        override fun onApiSuccess(response: UserInfoResponse?) {
            AppLogger.debug(TAG, "refreshAccountInfo success , userInfo = ${response?.userInfo}")
            onSuccess?.invoke(AccountManager.getLoginUser())
        }

        override fun onFailWithCode(response: UserInfoResponse?, errorCode: Int) {
            AppLogger.debug(TAG, "refreshAccountInfo error , error = $errorCode")
            onError?.invoke(errorCode)
        }
    }

    /**
     * Supplies the verification SDK's twice-verify hooks. It keeps the last loading dialog in a
     * field so dismissLoading can close it later.
     */
    class TuringVerifyHandler : TwiceVerifyHandler {
        private var loadingDialog: ProgressDialog? = null

        override fun sendCode(
                callParams: HashMap<String, String>?,
                callback: TwiceVerifyHandler.Callback?
        ) {

        }

        override fun getVerifyUrl(): String {
            return "https://www.video.example/verifycenter/authentication"
        }

        override fun getHost(): String {
            return "https://i.sdk.example"
        }

        override fun showLoading(activity: Activity?, message: String?) {
            // Without an activity there is nothing to attach a dialog to, so no loading is shown
            // and the field keeps any earlier dialog.
            activity ?: return
            // Assigning LoadingDialog to the ProgressDialog? field compiles only because
            // LoadingDialog is a ProgressDialog subtype.
            loadingDialog = LoadingDialog(activity).apply {
                setAnimationPath("ep_loading.json")
                showAnimated()
            }
        }

        override fun dismissLoading() {
            // Dismissing only a dialog that is showing lets repeated dismiss calls, or calls with
            // no dialog, do nothing.
            loadingDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }

        override fun verifyCode(
                callParams: HashMap<String, String>?,
                callback: TwiceVerifyHandler.Callback?
        ) {

        }
    }

    /**
     * Turns the platform's auth result into one authorisation-code string for the caller.
     */
    private class ThirdPartyAuthCallback(
            private val callback: (String) -> Unit,
            platformName: String
    ) : AuthCallback(platformName) {

        override fun onError(response: LoginErrorResponse) {
            // Errors are sent as an empty code, so callers must treat "" as a failed
            // authorisation.
            callback.invoke("")
        }

        override fun onSuccess(bundle: Bundle) {
            val authCode = bundle.getString("auth_code")
            // A success bundle without an "auth_code" entry also gives "", so it cannot be told
            // apart from an error.
            callback.invoke(authCode ?: "")
        }
    }
}
