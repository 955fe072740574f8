package com.bytedance.sdk.account.save.callback;

import com.bytedance.sdk.account.save.entity.AccountEntity;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the answer of a look-up of the
 * device's saved sign-in.
 */
public interface EntityCallback {
    void onSuccess(AccountEntity accountEntity);

    void onError(int errorCode, String errorMessage);
}
