/*
 * Fetches a user's profile by uid and reports it as a UserInfo. getUserInfo sends a profile
 * request under the caller's command code and does no login check. When the reply holds a profile,
 * handleResponse copies nick_name, protrait, basic_ext_info and detail_ext_info into a new
 * UserInfo.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.UserInfo;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.Profile;
import com.bytedance.im.core.proto.ProfileGetInfoRequestBody;
import com.bytedance.im.core.proto.RequestBody;

public class UserInfoHandler extends IMBaseHandler<UserInfo> {

    public UserInfoHandler(IRequestListener<UserInfo> listener) {
        super(IMCMD.PROFILE_GET_INFO.getValue(), listener);
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable callback) {
        // Here the request status is checked before isSuccess, so isSuccess runs only for a
        // successful request.
        if (item.isSuccess() && isSuccess(item)) {
            Profile profile = item.getResponse().body.profile_get_info.profile;
            UserInfo userInfo = new UserInfo(profile.nick_name, profile.protrait,
                    profile.basic_ext_info, profile.detail_ext_info);
            callbackResult(userInfo);
        } else {
            callbackError(item);
        }
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse().body != null
                && item.getResponse().body.profile_get_info != null
                && item.getResponse().body.profile_get_info.profile != null;
    }

    public void getUserInfo(int cmd, long uid) {
        ProfileGetInfoRequestBody body = new ProfileGetInfoRequestBody.Builder()
                .userid(uid)
                .build();
        sendRequest(cmd, new RequestBody.Builder().profile_get_info(body).build(), null, new Object[0]);
    }

    @Override
    protected boolean forceHttp() {
        return true;
    }
}
