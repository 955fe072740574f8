/*
 * Bridges a native account SDK to Flutter through one method channel and one event channel, and
 * registerWith builds a single instance that serves both. Method calls are dispatched by name,
 * either to the phone and email handlers or to private methods here. Those methods call the
 * account or information API and answer the Flutter Result asynchronously. Account events from the
 * SDK are moved to the main thread and pushed as maps through the sink captured in onListen. The
 * static registrar is set by the constructor and read by most methods, so the instance must exist
 * before any of them run.
 */
package com.bytedance.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.api.AccountEvent;
import com.bytedance.sdk.account.api.AccountEventListener;
import com.bytedance.sdk.account.api.AccountInfo;
import com.bytedance.sdk.account.api.base.AccountCallback;
import com.bytedance.sdk.account.api.base.ApiResponse;
import com.bytedance.sdk.account.api.base.BaseApiResponse;
import com.bytedance.sdk.account.api.base.DataResponse;
import com.bytedance.sdk.account.api.callback.UserInfoCallback;
import com.bytedance.sdk.account.api.response.UserInfoResponse;
import com.bytedance.sdk.account.core.AccountFactory;
import com.bytedance.sdk.account.information.InformationApi;
import com.bytedance.sdk.account.information.model.avatar.UploadAvatarCallback;
import com.bytedance.sdk.account.information.model.avatar.UploadAvatarResponse;
import com.bytedance.sdk.account.information.model.userinfo.UpdateUserInfoCallback;
import com.bytedance.sdk.account.information.model.userinfo.UpdateUserInfoResponse;
import com.bytedance.sdk.account.information.model.userinfo.audit.AuditInfo;
import com.bytedance.sdk.account.information.model.userinfo.audit.ProfileInfo;
import com.bytedance.sdk.account.network.callback.common.CaptchaCallback;
import com.bytedance.sdk.account.network.model.CaptchaData;
import com.ss.android.account.AccountUserEntity;
import com.ss.android.account.platform.PlatformAccount;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BDAccountPlugin implements EventChannel.StreamHandler, MethodChannel.MethodCallHandler {

    /**
     * Per-instance log tag, used only by the two catch blocks that report profile and stored-user
     * failures.
     */
    private String TAG = BDAccountPlugin.class.getSimpleName();

    /**
     * Channel names must match the names the Dart side uses, or calls and events never reach this
     * class.
     */
    private static final String MEHTOD_CHANNEL_NAME = "plugins.bytedance.io/account_method";
    private static  final String EVENT_CHANNEL_NAME = "plugins.bytedance.io/account_event";
    /**
     * Stays null until Flutter starts listening, and every push checks it, so account events that
     * arrive before onListen are dropped rather than queued.
     */
    private EventChannel.EventSink eventSink;

    private InformationApi informationAPI;

    private EmailAccountHandler email;
    private PhoneAccountHandler phone;

    /**
     * Static although the constructor assigns it through this; each new instance overwrites the
     * value that every other method reads.
     */
    static PluginRegistry.Registrar registrar;
    private AccountApi accountAPI;

    /**
     * Both handlers receive the same AccountApi and this plugin, so their replies share this
     * instance's channels and state.
     */
    private BDAccountPlugin(AccountApi accountAPI, PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
        this.accountAPI = accountAPI;
        this.informationAPI = AccountFactory.createInformationApi(registrar.b());
        this.email = new EmailAccountHandler(accountAPI, this);
        this.phone = new PhoneAccountHandler(accountAPI, this);

        // Registering the listener here means SDK events can start before onListen supplies a
        // sink; handleAccountEvent tolerates that through its null check.
        AccountFactory.getAccountInfo(registrar.b()).addListener(this.nativeAccountDelegate);
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink eventSink) {
        // The first message is a type 0 snapshot of login status, session key and user id with no
        // statusReason; later pushes from handleAccountEvent use type 1 and add statusReason.
        this.eventSink = eventSink;
        if (eventSink != null) {
            eventSink.success(new HashMap<String, Object>() {{
                put("type", 0);
                put("status", AccountFactory.getAccountInfo(registrar.b()).isLogin());
                put("sessionKey", AccountFactory.getAccountInfo(registrar.b()).getSessionKey());
                put("userID", AccountFactory.getAccountInfo(registrar.b()).getUserId());
            }});
        }
    }

    @Override
    public void onCancel(Object arguments) {

    }


    //=================== Event Channels ====================

    private final AccountEventListener nativeAccountDelegate = new AccountEventListener() {
        @Override
        public void onAccountEvent(final AccountEvent event) {
            // Flutter requires EventSink calls on the platform main thread. Events raised on
            // another thread are posted to a new main-looper Handler, while events already on the
            // main thread are handled immediately.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleAccountEvent(event);
                    }
                });
            } else {
                handleAccountEvent(event);
            }
        }
    };

    // 将账号事件类型映射为 Flutter 侧的状态原因码
    private int getReasonStatusType(final AccountEvent event) {
        // Maps SDK event type to the reason code sent to Flutter. Type 2 gives 9 and type 1 gives
        // 8, while type 0 and any other type keep the default of 0.
        int statusReason = 0;
        switch (event.type) {
            case 2:
                statusReason = 9;
                break;
            case 1:
                statusReason = 8;
                break;
            case 0:

                break;
            default:
        }
        return statusReason;
    }


    private void handleAccountEvent(final AccountEvent event) {
        int type = event.type;
        // Only event types 0, 1 and 2 are forwarded; any other type produces no push.
        if (type == 0 || type == 1 || type == 2) {
            if (eventSink != null) {
                eventSink.success(new HashMap<String, Object>() {{
                    put("type", 1);
                    // Status, session key and user id are read from the account info when the
                    // handler runs, not taken from the event. A posted event therefore reports the
                    // state at that later moment.
                    put("status", AccountFactory.getAccountInfo(registrar.b()).isLogin());
                    put("sessionKey", AccountFactory.getAccountInfo(registrar.b()).getSessionKey());
                    put("userID", AccountFactory.getAccountInfo(registrar.b()).getUserId());
                    put("statusReason", getReasonStatusType(event));
                }});
            }
        }
    }

    /**
     * Entry point for registering the plugin. It creates the account API, then the method channel
     * and event channel on the registrar's messenger, and binds one instance to both.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        AccountApi accountAPI = AccountFactory.createAccountApi(registrar.b());
        // 用于管理从 Flutter 传过来的方法
        MethodChannel channel = new MethodChannel(registrar.messenger(), MEHTOD_CHANNEL_NAME);
        // 用于向 Flutter 推送账号事件
        EventChannel eventChannel = new EventChannel(registrar.messenger(), EVENT_CHANNEL_NAME);

        // Constructing the instance before either handler is set ensures registrar and the API
        // objects are ready before any call or listen arrives.
        BDAccountPlugin instance =new BDAccountPlugin(accountAPI, registrar);

        eventChannel.setStreamHandler(instance);

        channel.setMethodCallHandler(instance);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Each name answers the Result exactly once, either here or inside the delegated handler
        // or method.
        switch (call.method) {
            case "sendSMSCode":
                //发送验证码
                phone.sendSMSCode(call, result);
                break;
            case "validateSMSCode":
                //校验验证码
                phone.validateSMSCode(call, result);
                break;
            case "getLoginStatus":
                //获取登录状态
                getLoginStatus(call, result);
                break;
            case "getUserProfile":
                //获取登录用户信息
                getUserProfile(call, result);
                break;
            case "loginWithPhoneAndPassword":
                //使用密码登录
                phone.loginWithPhoneAndPassword(call, result);
                break;
            // Google and Facebook login, like any unknown method name, answer notImplemented so
            // the Dart side receives a not-implemented result.
            case "loginByGoogle":
                //暂不支持
                result.notImplemented();
                break;
            case "loginByFB":
                //暂不支持
                result.notImplemented();
                break;
            case "logout":
                //登出
                logout(call, result);
                break;
            case "getSessionKey":
                //获取当前 Sessionkey
                getSessionKey(call, result);
                break;
            case "registerWithEmail":
                //使用邮箱注册
                email.registerWithEmail(call,result);
                break;
            case "loginWithEmail":
                //使用邮箱+密码登录
                email.loginWithEmail(call,result);
                break;
            case "emailCheckCode":
                //校验邮箱验证码
                email.emailCheckCode(call,result);
                break;
            case "emailTicketResetPassword":
                //重置邮箱密码
                email.emailTicketResetPassword(call,result);
                break;
            case "emailSendCode":
                //发送邮箱验证码
                email.emailSendCode(call,result);
                break;
            case "emailRegisterVerify":
                //邮箱激活验证码
                email.emailRegisterVerify(call,result);
                break;
            case "emailRegisterVerifyLogin":
                //邮箱激活后登录
                email.emailRegisterVerifyLogin(call,result);
                break;
            case "checkEmailAvailable":
                //邮箱验证注册
                email.checkEmailAvailable(call,result);
                break;
            case "uploadAvatar":
                //上传头像
                uploadAvatar(call, result);
                break;
            case "modifyUserInfo":
                //修改用户信息
                modifyUserInfo(call, result);
                break;
            case "refreshCaptcha":
                //刷新 imgCode
                refreshCaptcha(call,result);
                break;
            case "loginWithPhoneAndSMSCode":
                //使用手机验证码登录
                phone.loginWithPhoneAndSMSCode(call,result);
                break;
            case "changePhoneNumber":
                //修改手机号
                phone.changePhoneNumber(call,result);
                break;
            case "bindPhoneWithPhone":
                //绑定手机号
                phone.bindPhoneWithPhone(call,result);
                break;
            case "bindEmail":
                //绑定邮箱
                email.bindEmail(call,result);
                break;
            case "bindLogin":
                //绑定异常登录
                phone.bindLogin(call,result);
                break;
            // Reads only the locally stored account, unlike getUserProfile, which queries the
            // server.
            case "loadUserInfo":
                //获取 UserInfo（静默功能，不需要联网）
                loadUserInfo(result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    private void logout(MethodCall call, final MethodChannel.Result result) {
        // Passes the fixed reason string "user_logout" and null as the second argument. Only the
        // callback's onSuccess is overridden, and it chooses between the success and error reply
        // from response.success.
        accountAPI.logout("user_logout", null, new AccountCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.success) {
                    ResponseHelper.replySuccess(result, response);
                } else {
                    ResponseHelper.replyError(result, response);
                }
            }
        });
    }

    private void refreshCaptcha(MethodCall call, final MethodChannel.Result result) {
        // Cast directly from the call argument, so a non-integer codeType fails here with a
        // ClassCastException.
        final Integer codeType = (Integer) call.argument("codeType");
        accountAPI.refreshCaptcha(codeType, new CaptchaCallback() {
            @Override
            public void onResponse(BaseApiResponse error) {
                // The generic response is cast to DataResponse and always routed to onSuccess,
                // which then reads response.data.captcha.
                this.onSuccess((DataResponse)error);
            }

            @Override
            public void onSuccess(DataResponse<CaptchaData> response) {
                result.success(new HashMap() {
                    {
                        put("success", true);
                        // The captcha arrives as a Base64 string decoded with NO_PADDING into a
                        // byte array, which Flutter's standard codec delivers to Dart as a
                        // Uint8List.
                        put("captchaImageData", Base64.decode(response.data.captcha, Base64.NO_PADDING));
                    }
                });
            }

            @Override
            public void onError(DataResponse<CaptchaData> response, int errorCode) {
                ResponseHelper.replyError(result, response);
            }
        });
    }

    private void getLoginStatus(MethodCall call, final MethodChannel.Result result) {
        result.success(AccountFactory.getAccountInfo(registrar.b()).isLogin());
    }

    private void getUserProfile(MethodCall call, final MethodChannel.Result result) {
        // userinfoScene is forwarded to the SDK unchanged, including null when the argument is
        // absent.
        String userinfoScene = (String) call.argument("userinfoScene");
        accountAPI.getUserInfo(userinfoScene, new UserInfoCallback() {
            @Override
            public void onResponse(BaseApiResponse error) {
                // The generic response is cast and sent to onSuccess, which, like onError, ends in
                // parseUserInfo.
                this.onSuccess((UserInfoResponse)error);
            }

            public void onSuccess(UserInfoResponse response) {
                parseUserInfo(response, result);
            }

            @Override
            public void onError(UserInfoResponse response, int errorCode) {
                // Errors are parsed the same way as successes, so the reply depends only on
                // whether the response carries an AccountUserEntity.
                parseUserInfo(response, result);
            }
        });
    }


    /**
     * Turns a server user-info response into the map Dart expects. It replies with a success map,
     * or error "-2" when the payload is not an AccountUserEntity, or error "-1" with the exception
     * message when building the map throws.
     */
    private void parseUserInfo(UserInfoResponse response, final MethodChannel.Result result) {
        if (response.getUserInfo() instanceof AccountUserEntity) {
            final AccountUserEntity userEntity = (AccountUserEntity) response.getUserInfo();
            Map userInfo = new HashMap<>();
            try {
                // Session key and user id come from the stored account info, not from the response
                // entity.
                userInfo.put("sessionKey", AccountFactory.getAccountInfo(registrar.b()).getSessionKey());
                userInfo.put("userID", AccountFactory.getAccountInfo(registrar.b()).getUserId());
                userInfo.put("avatarURL", userEntity.avatarUrl);
                userInfo.put("gender", userEntity.gender);
                userInfo.put("mobile", userEntity.mobile);
                userInfo.put("name", userEntity.name);
                userInfo.put("screenName", userEntity.screenName);
                userInfo.put("newUser", userEntity.isNewUser);
                userInfo.put("description", userEntity.description);
                // The connects key is added only when the entity has at least one connected
                // account; otherwise Dart sees no connects entry at all.
                if (userEntity.getConnectedAccounts() != null && userEntity.getConnectedAccounts().size() > 0) {
                    List connects = new ArrayList();
                    for (Map.Entry<String, PlatformAccount> entry : userEntity.getConnectedAccounts().entrySet()) {
                        PlatformAccount platformAccount = entry.getValue();
                        Map connect = new HashMap();
                        connect.put("platform", platformAccount.platform);
                        connect.put("profileImageURL", platformAccount.profileImageUrl);
                        // An empty or null screen name falls back to the platform name. For
                        // example, a platform of "google" with no screen name yields
                        // platformScreenName "google".
                        connect.put("platformScreenName", !TextUtils.isEmpty(platformAccount.platformScreenName) ? platformAccount.platformScreenName : platformAccount.platform);
                        // Each connect uses the owning user's userId, whereas loadUserInfo uses
                        // the platform account's own userId.
                        connect.put("userID", userEntity.userId);
                        connect.put("platformUID", platformAccount.platformUid);
                        connects.add(connect);
                    }
                    userInfo.put("connects", connects);
                }
                result.success(userInfo);
            } catch (Throwable e) {
                Log.e(TAG, "getUserProfile Error", e);
                result.error("-1", e.getMessage(), e.getMessage());
            }
        } else {
            result.error("-2", "result is not a instance of BDAccountUserEntity", "");
        }
    }


    private void uploadAvatar(MethodCall call, final MethodChannel.Result result) {
        String userinfoAvatar = (String) call.argument("userinfoAvatar");
        // The avatar argument is passed as given; success returns only the server's webUri.
        informationAPI.uploadAvatar(userinfoAvatar, new UploadAvatarCallback() {
            @Override
            public void onResponse(BaseApiResponse error) {
                // As in the other callbacks, the generic response is cast and handled as a
                // success.
                this.onSuccess((UploadAvatarResponse)error);
            }

            public void onSuccess(UploadAvatarResponse response) {
                Map map = new HashMap<>();
                map.put("webUri", response.webUri);
                result.success(map);
            }

            @Override
            public void onError(UploadAvatarResponse response, int errorCode) {
                // The error reply uses the SDK errorCode as its code string, with the response's
                // errorMessage and errorDetail as message and details.
                result.error(String.valueOf(errorCode), response.errorMessage, response.errorDetail);
            }
        });
    }

    /**
     * Only non-empty arguments are sent. For example, name "Ann", avatar "" and description null
     * produce params {name: Ann}, so the avatar and description are left out of the request.
     */
    private void modifyUserInfo(MethodCall call, final MethodChannel.Result result) {
        String userinfoName = (String) call.argument("userinfoName");
        String userinfoAvatar = (String) call.argument("userinfoAvatar");
        String userinfoDesc = (String) call.argument("userinfoDesc");
        Map<String, String> params = new HashMap<>();
        if (userinfoName != null && !userinfoName.isEmpty()) {
            params.put("name", userinfoName);
        }
        if (userinfoAvatar != null && !userinfoAvatar.isEmpty()) {
            params.put("avatar", userinfoAvatar);
        }
        if (userinfoDesc != null && !userinfoDesc.isEmpty()) {
            params.put("description", userinfoDesc);
        }
        // The second argument is passed as null; the callback turns the update response into a map
        // of whichever parts are present.
        informationAPI.updateUserInfo(params, null, new UpdateUserInfoCallback() {
            @Override
            public void onResponse(BaseApiResponse error) {
                this.onSuccess((UpdateUserInfoResponse)error);
            }

            public void onSuccess(UpdateUserInfoResponse response) {
                Map data = new HashMap<>();
                if (response.currentInfo != null) {
                    // Uses the ProfileInfo overload of parseUserInfo, not the channel-replying
                    // one, and returns only name, avatarUrl and description.
                    data.put("currentInfo", parseUserInfo(response.currentInfo));
                }
                if (response.pgcAuditInfo != null) {
                    data.put("pgcAuditInfo", parseAuditInfo(response.pgcAuditInfo));
                }
                if (response.verifiedAuditInfo != null) {
                    data.put("verifiedAuditInfo", parseAuditInfo(response.verifiedAuditInfo));
                }
                if (response.data != null) {
                    // The raw data object is sent as its toString form rather than as a structured
                    // map.
                    data.put("data", response.data.toString());
                }
                result.success(data);
            }

            @Override
            public void onError(UpdateUserInfoResponse response, int errorCode) {
                result.error(String.valueOf(errorCode), response.errorMessage, response.errorDetail);
            }
        });
    }

    /**
     * Builds lastUpdateTime and isAuditing for either audit block, and adds a nested auditInfo map
     * only when the audit carries user info.
     */
    private Map parseAuditInfo(AuditInfo auditInfo) {
        Map extra = new HashMap();
        extra.put("lastUpdateTime", auditInfo.getLastUpdateTime());
        extra.put("isAuditing", auditInfo.isAuditing());
        ProfileInfo auditUserInfo = auditInfo.getAuditUserInfo();
        if (auditUserInfo != null) {
            extra.put("auditInfo", parseUserInfo(auditUserInfo));
        }
        return extra;
    }

    /**
     * 解析用户信息
     */
    private Map parseUserInfo(ProfileInfo userInfo) {
        // Each key is put even when its getter returns null, so Dart receives explicit null
        // values.
        Map userInfoMap = new HashMap<>();
        userInfoMap.put("name", userInfo.getName());
        userInfoMap.put("avatarUrl", userInfo.getAvatarUrl());
        userInfoMap.put("description", userInfo.getDescription());
        return userInfoMap;
    }

    /**
     * Static helper that reads login state for any given context, without needing the plugin
     * instance or the registrar.
     */
    public static boolean isLogin(Context context) {
        return AccountFactory.getAccountInfo(context).isLogin();
    }

    /**
     * Replies synchronously with the stored session key.
     */
    private void getSessionKey(MethodCall call, final MethodChannel.Result result) {
        result.success(AccountFactory.getAccountInfo(registrar.b()).getSessionKey());
    }

    private void loadUserInfo(final MethodChannel.Result result) {
        Map userInfo = new HashMap();
        try {
            // Reads from the application context and makes no network request, returning the
            // account fields as they are stored locally.
            AccountInfo account = AccountFactory.getAccountInfo(registrar.b().getApplicationContext());
            userInfo.put("sessionKey", account.getSessionKey());
            userInfo.put("userID", account.getUserId());
            userInfo.put("avatarURL", account.getAvatarUrl());
            userInfo.put("gender", account.getGender());
            userInfo.put("mobile", account.getMobile());
            userInfo.put("name", account.getName());
            userInfo.put("screenName", account.getScreenName());
            userInfo.put("description", account.getDescription());
            List connects = new ArrayList();
            for (String platform : PlatformAccount.PLATFORMS) {
                PlatformAccount platformAccount = account.getPlatformAccount(platform);
                // Platforms with no account, or with a userId of zero or less, are treated as
                // unbound and skipped.
                if (platformAccount == null || platformAccount.userId <= 0) {
                    continue;
                }
                Map connect = new HashMap();
                connect.put("platform", platformAccount.platform);
                connect.put("profileImageURL", platformAccount.profileImageUrl);
                connect.put("platformScreenName", !TextUtils.isEmpty(platformAccount.platformScreenName) ? platformAccount.platformScreenName : platformAccount.platform);
                connect.put("userID", platformAccount.userId);
                connect.put("platformUID", platformAccount.platformUid);
                connects.add(connect);
            }
            // As in parseUserInfo, connects is omitted rather than sent as an empty list when no
            // platform is bound.
            if (!connects.isEmpty()) {
                userInfo.put("connects", connects);
            }
            result.success(userInfo);
        } catch (Throwable e) {
            // Any failure while reading stored fields is logged and answered as error "-1", so the
            // call still completes.
            Log.e(TAG, "loadUserInfo Error", e);
            result.error("-1", e.getMessage(), e.getMessage());
        }
    }
}
