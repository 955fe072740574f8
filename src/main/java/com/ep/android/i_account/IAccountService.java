/*
 * Declares an account service contract registered as an IService. It covers the current user, init
 * with a Context, logout, session expiry, listener and channel registration, and bridge messages
 * tied to an Activity.
 */
package com.ep.android.i_account;

import android.app.Activity;
import android.content.Context;

import com.bytedance.news.common.service.manager.IService;
import com.bytedance.sdk.account.f.b;
import com.ep.android.i_account.model.AccountUser;
import com.ss.android.token.c_2;

import io.flutter.plugin.common.l;

import java.util.List;

import org.json.JSONObject;

public interface IAccountService extends IService {

    AccountUser getCurUser();

    /**
     * Stateless singleton with a private constructor, reached through the Companion field.
     */
    final class CompanionObject {
        static final CompanionObject INSTANCE = new CompanionObject();

        private CompanionObject() {
        }
    }

    CompanionObject Companion = CompanionObject.INSTANCE;

    /**
     * Result codes 0, 1 and 2 for success, failure and giving up.
     */
    int DY_OPEN_CONFLICT_RESOLVED_CODE_SUCCESS = 0;
    int DY_OPEN_CONFLICT_RESOLVED_CODE_FAILED = 1;
    int DY_OPEN_CONFLICT_RESOLVED_CODE_GIVE_UP = 2;

    String DY_OPEN_CONFLICT_RESOLVED = "douyin_open_conflict_resolved";

    public void logout();

    public void init(Context context);

    public void sessionExpire(String message, List<c_2> list);

    public void registerAccountListener(b listener);

    public void onReceiveMsgFromJsb(Activity activity, String msg, JSONObject data);

    public void registerChannel(l channel);
}
