/*
 * Declares one call that delivers saved account data through an EntityCallback.
 */
package com.bytedance.sdk.account.save;

import com.bytedance.sdk.account.save.callback.EntityCallback;

public interface SaveService {
    void saveData(EntityCallback callback);
}
