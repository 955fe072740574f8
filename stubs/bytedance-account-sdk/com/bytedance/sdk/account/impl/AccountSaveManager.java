package com.bytedance.sdk.account.impl;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.save.callback.EntityCallback;
import com.bytedance.sdk.account.save.entity.AccountEntity;
import com.bytedance.sdk.account.user.AccountInfo;
import com.ss.android.account.AccountFeatureFlags;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the device's saved sign-ins; the
 * latest is the account the session (impl/e) last held, kept after sign-out.
 */
public final class AccountSaveManager {
    /** No account has signed in on this device. */
    public static final int ERROR_NONE_SAVED = -1;

    private static final AccountSaveManager INSTANCE = new AccountSaveManager();

    public static AccountSaveManager getInstance() {
        return INSTANCE;
    }

    public void getLatestLoginInfo(EntityCallback callback) {
        AccountInfo last = e.a(AccountFeatureFlags.getInstance().getApplicationContext()).lastAccount();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (last == null) {
                callback.onError(ERROR_NONE_SAVED, "no saved account");
                return;
            }
            AccountEntity entity = new AccountEntity();
            entity.uid = last.userId;
            entity.screenName = last.userName;
            entity.avatarUrl = last.avatarUrl;
            callback.onSuccess(entity);
        });
    }
}
