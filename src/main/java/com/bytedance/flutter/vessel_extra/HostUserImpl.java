/*
 * User account service that reads login state and profile data from BdpAccountService and starts
 * its login flow. getUserInfo copies the account service's current user info into one UserModel
 * held by this instance, and login reports the outcome through a callback.
 */
package com.bytedance.flutter.vessel_extra;

import android.app.Activity;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.hostimpl.account.BdpAccountService;
import com.bytedance.bdp.serviceapi.hostimpl.account.listener.BdpLoginCallback;
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.api.business.IHostUserService;
import com.bytedance.flutter.vessel.host.api.business.UserModel;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

public class HostUserImpl implements IHostUserService {

    /**
     * One instance reused by every getUserInfo call; each call overwrites it, so a model returned
     * earlier changes too.
     */
    UserModel userModel = new UserModel();

    @Override
    public UserModel getUserInfo() {
        BdpUserInfo bd = getBdpAccountService().getUserInfo();
        transformToUserModel(bd, userModel);
        return userModel;
    }

    private BdpAccountService getBdpAccountService() {
        return BdpManager.getInst().getService(BdpAccountService.class);
    }

    @Override
    public boolean isLogin(JsonObject params) {
        BdpUserInfo bd = getBdpAccountService().getUserInfo();
        // Reads the flag from a fresh user-info lookup on each call.
        return bd.isLogin;
    }

    @Override
    public void login(Activity activity, final Calls.RCallBack<String> callBack) {
        getBdpAccountService().login(activity, new BdpLoginCallback() {
            @Override
            public void onSuccess(BdpUserInfo userInfo) {
                // The success result is the user info's toString text, not a structured object.
                callBack.onResult(userInfo.toString());
            }

            @Override
            public void onFail(String s, String s1) {
                // Only the second string becomes the error message; the first is not passed on.
                callBack.onError(new VesselRuntimeException(s1));
            }

            @Override
            public void onCancel(String s, String s1) {
                // Cancellation is an error whose message starts with "onCancel: ".
                callBack.onError(new VesselRuntimeException("onCancel: " + s1));
            }
        });
    }

    /**
     * Copies thirteen fields one by one; any UserModel field not assigned here keeps its previous
     * value.
     */
    private void transformToUserModel(BdpUserInfo bdpUserInfo, UserModel userModel) {
        userModel.authInfo = bdpUserInfo.authInfo;
        userModel.avatarUrl = bdpUserInfo.avatarUrl;
        userModel.country = bdpUserInfo.country;
        userModel.did = bdpUserInfo.did;
        userModel.gender = bdpUserInfo.gender;
        userModel.isLogin = bdpUserInfo.isLogin;
        userModel.isVerified = bdpUserInfo.isVerified;
        userModel.language = bdpUserInfo.language;
        userModel.nickName = bdpUserInfo.nickName;
        userModel.phoneNum = bdpUserInfo.phoneNum;
        userModel.secUID = bdpUserInfo.secUID;
        userModel.sessionId = bdpUserInfo.sessionId;
        userModel.userId = bdpUserInfo.userId;
    }
}
