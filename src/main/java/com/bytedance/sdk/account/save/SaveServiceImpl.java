/*
 * Lazily created singleton whose saveData writes nothing; it only passes the callback on to
 * SaveManager.queryLatest.
 */
package com.bytedance.sdk.account.save;

import com.bytedance.sdk.account.save.callback.EntityCallback;

public class SaveServiceImpl implements SaveService {
    private volatile static SaveService sInstance = null;

    /**
     * Double-checked locking on the volatile field creates at most one instance across threads.
     */
    public static SaveService getInstance() {
        if (sInstance == null) {
            synchronized (SaveServiceImpl.class) {
                if (sInstance == null) {
                    sInstance = new SaveServiceImpl();
                }
            }
        }
        return sInstance;
    }

    private SaveServiceImpl() {
    }

    @Override
    public void saveData(EntityCallback callback) {
        SaveManager.queryLatest(callback);
    }
}
