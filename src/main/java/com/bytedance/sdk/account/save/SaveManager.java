/*
 * Persists and reads saved login accounts in AccountDatabase. setLoginInfo stores the pending
 * login type and key in static fields, and buildEntity combines them with an AccountInfo into an
 * AccountEntity, then clears them. saveEntity writes that entity while keeping the table at
 * CacheConfig.getMaxCacheCount(). Each database operation runs in an AsyncDbTask: doInBackground
 * makes the database call, and onPostExecute maps its result to the callback's onSuccess or to
 * onError with a negative code. The static login fields are shared by all callers, so setLoginInfo
 * must precede the buildEntity that consumes it.
 */
package com.bytedance.sdk.account.save;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.account.impl.AccountCacheStore;
import com.bytedance.sdk.account.info.AccountInfo;
import com.bytedance.sdk.account.save.callback.EntityCallback;
import com.bytedance.sdk.account.save.callback.ListCallback;
import com.bytedance.sdk.account.save.callback.SaveCallback;
import com.bytedance.sdk.account.save.callback.SaveCompleteCallback;
import com.bytedance.sdk.account.save.database.AccountDatabase;
import com.bytedance.sdk.account.save.database.DbTransaction;
import com.bytedance.sdk.account.save.entity.AccountEntity;
import com.bytedance.sdk.account.save.task.AsyncDbTask;
import com.ss.android.AccountLog;
import com.ss.android.account.AccountFeatureFlags;
import com.ss.android.account.thirdparty.ThirdPartyAccount;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SaveManager {
    /**
     * Null means no login is pending, and buildEntity then returns null.
     */
    private static Integer loginType;
    private static String loginKey;

    /**
     * Records the login for the next buildEntity; a second call before that overwrites the first.
     */
    public static void setLoginInfo(Integer type, String key) {
        loginType = type;
        loginKey = key;
    }

    /**
     * Passes delete mode 1 with a null argument; a false return reaches the callback as -5.
     */
    public static void delete(SaveCallback callback) {
        deleteRecord(1, null, callback);
    }

    /**
     * Queries with mode 1 and every filter null; a null entity reaches the callback as -4.
     */
    public static void queryLatest(EntityCallback callback) {
        queryEntity(1, null, null, null, null, callback);

    }

    /**
     * The login time is now. User ids, screen name and avatar are set only when info and its user
     * data exist. Type 6 takes platform uid and token from bound accounts, type 1 takes the key
     * from info.mobile, and types 2 and 3 strip the country prefix from the key. Both static
     * fields are cleared after every call, even when building throws, so each setLoginInfo serves
     * one build.
     */
    public static AccountEntity buildEntity(AccountInfo info) {
        AccountEntity accountEntity = null;
        try {
            if (null != loginType) {
                AccountEntity.Builder builder = new AccountEntity.Builder()
                        .setLoginTime(new Date().getTime());
                if (null != info && null != info.getUserData()) {
                    builder.setUserId(info.getUserId());
                    builder.setSecUserId(info.getSecUserId());
                    String userName = info.getUserData().optString("screen_name");
                    String avatarUrl = info.getUserData().optString("avatar_url");
                    builder.setScreenName(userName);
                    builder.setAvatarUrl(avatarUrl);
                    if (loginType == 6) {
                        Map<String, ThirdPartyAccount> accountDatas = info.getBindAccounts();
                        if (accountDatas != null) {
                            Set<String> keys = accountDatas.keySet();
                            // Matching uses the key given to setLoginInfo, not loginKey as
                            // rewritten in the loop; when several bound-account keys contain it,
                            // the last one iterated sets loginKey, and also uid and token if its
                            // account is non-null.
                            String originalKey = loginKey;
                            for (String key : keys) {
                                if (key.contains(originalKey)) {
                                    loginKey = key;
                                    ThirdPartyAccount thirdPartyAccount = accountDatas.get(key);
                                    if (null != thirdPartyAccount) {
                                        String platformToken = thirdPartyAccount.accessToken;
                                        builder.setPlatformUid(thirdPartyAccount.platformUid);
                                        builder.setPlatformToken(platformToken);
                                    }
                                }
                            }
                        }
                    } else if (loginType == 1) {
                        loginKey = info.mobile;
                        builder.setCountryCode(Integer.valueOf(info.getCountryCode()));
                    } else if (loginType == 2 || loginType == 3) {
                        int mobileCode = info.getCountryCode();
                        // E.g. loginKey "+8612345" with country code 86 becomes "12345"; replace
                        // removes every "+86" occurrence, and a key without a leading "+" is kept
                        // as is.
                        if (!TextUtils.isEmpty(loginKey) && loginKey.startsWith("+")) {
                            loginKey = loginKey.replace("+" + mobileCode, "");
                        }
                        builder.setCountryCode(Integer.valueOf(mobileCode));
                    }
                }
                builder.setType(loginType.intValue()).setLoginKey(loginKey);
                accountEntity = builder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loginType = null;
        loginKey = null;
        return accountEntity;
    }

    /**
     * Lists with mode 0 and a null argument; a null or empty list reaches the callback as -3.
     */
    public static void queryAll(ListCallback callback) {
        queryList(0, null, callback);
    }

    /**
     * Writes the entity in one transaction. When saving is disabled or the entity type is 7,
     * nothing happens and the callback is never called. A null entity still runs the task and ends
     * as -6.
     */
    public static void saveEntity(final AccountEntity entity, final SaveCompleteCallback callback) {
        if (!AccountFeatureFlags.getInstance().isSaveEnabled()) {
            return;
        }
        if (entity != null && entity.getType() == 7) {
            return;
        }
        AsyncDbTask<SaveResult> saveTask = new AsyncDbTask<SaveResult>() {
            @Override
            protected SaveResult doInBackground() {
                if (entity == null) {
                    return new SaveResult(-6, "登录数据为空");
                }
                // SaveResult is mutable so the transaction callback can set its code through this
                // final reference; it stays 0 when update or insert succeeds.
                final SaveResult saveResult = new SaveResult(0, null);
                final int type = entity.getType();
                final long createTime = entity.getCreateTime();
                final String entityId = entity.getEntityId();
                final AccountDatabase accountDatabase = AccountDatabase.getInstance();
                accountDatabase.runInTransaction(new DbTransaction() {
                    @Override
                    public void execute() {
                        // First trims the table to the cap: e.g. cap 5 with 7 rows deletes the 2
                        // oldest and leaves cacheSum at 5.
                        int cacheSum = accountDatabase.getCount();
                        int maxCacheCount = CacheConfig.getMaxCacheCount();
                        if (cacheSum > maxCacheCount) {
                            int removeNum = cacheSum - maxCacheCount;
                            for (int i = 0; i < removeNum; ++i) {
                                accountDatabase.deleteOldest();
                            }
                            cacheSum -= removeNum;
                        }
                        // An entity matching type, entity id and create time is updated in place,
                        // so the row count does not change.
                        if (accountDatabase.findEntity(type, entityId, createTime) != null) {
                            if (!accountDatabase.update(entity)) {
                                saveResult.code = -1;
                                saveResult.message = "数据更新失败或者没有此数据";
                            }
                        } else {
                            // A new entity at the cap displaces the oldest row first: with cap 5
                            // and 5 rows, one is deleted and the insert brings the count back to
                            // 5.
                            if (cacheSum == maxCacheCount) {
                                accountDatabase.deleteOldest();
                                if (!accountDatabase.insert(entity)) {
                                    saveResult.code = -2;
                                    saveResult.message = "数据插入失败";
                                }
                            } else {
                                if (!accountDatabase.insert(entity)) {
                                    saveResult.code = -2;
                                    saveResult.message = "数据插入失败";
                                }
                            }
                        }
                    }

                    @Override
                    public void afterExecute() {
                    }
                });
                return saveResult;
            }

            @Override
            protected void onPostExecute(SaveResult result) {
                if (callback == null) {
                    return;
                }
                if (result.code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(result.code, result.message);
                }
            }
        };
        saveTask.execute();

    }

    private static void deleteRecord(final int type, final Object arg, final SaveCallback callback) {
        AsyncDbTask<SaveResult> deleteTask = new AsyncDbTask<SaveResult>() {
            @Override
            protected SaveResult doInBackground() {
                boolean result = AccountDatabase.getInstance().delete(type, arg);
                if (result) {
                    return new SaveResult(0, null);
                } else {
                    return new SaveResult(-5, "删除数据失败或者没有数据");
                }
            }

            @Override
            protected void onPostExecute(SaveResult result) {
                if (callback == null) {
                    return;
                }
                if (result.code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(result.code, result.message);
                }
            }
        };
        deleteTask.execute();
    }

    private static void queryList(final int type, final Object arg, final ListCallback callback) {
        AsyncDbTask<List<AccountEntity>> queryListTask = new AsyncDbTask<List<AccountEntity>>() {
            @Override
            protected List<AccountEntity> doInBackground() {
                List<AccountEntity> entityList = AccountDatabase.getInstance().queryList(type, arg);
                return entityList;
            }

            @Override
            protected void onPostExecute(List<AccountEntity> entities) {
                if (callback == null) {
                    return;
                }
                if (entities == null || entities.size() == 0) {
                    callback.onError(-3, "获取多条数据失败或者没有数据");
                } else {
                    callback.onSuccess(entities);
                }
            }
        };
        queryListTask.execute();
    }

    /**
     * Updates the sec uid stored for uid. Only on success is AccountCacheStore told, still inside
     * the background step and before the callback runs; failure reaches the callback as -1.
     */
    public static void updateSecUid(final Context context, final String uid, final String secUid, final SaveCallback callback) {
        AsyncDbTask<SaveResult> updateSecUidtask = new AsyncDbTask<SaveResult>() {
            @Override
            protected SaveResult doInBackground() {
                boolean result = AccountDatabase.getInstance().updateSecUid(uid, secUid);
                AccountLog.d("SaveService", "updateSecUid res = " + result);
                if (result) {
                    AccountCacheStore.getInstance(context).onSecUidUpdated(uid);
                    return new SaveResult(0, null);
                } else {
                    return new SaveResult(-1, "数据更新失败或者没有此数据");
                }
            }

            @Override
            protected void onPostExecute(SaveResult result) {
                if (callback == null) {
                    return;
                }
                if (result.code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(result.code, result.message);
                }
            }
        };
        updateSecUidtask.execute();
    }

    private static void queryEntity(final int type, final Long id, final Integer accountType, final String userId, final Long recordTime, final EntityCallback callback) {
        AsyncDbTask<AccountEntity> queryTask = new AsyncDbTask<AccountEntity>() {
            @Override
            protected AccountEntity doInBackground() {
                AccountEntity entity = AccountDatabase.getInstance().queryEntity(type, id, accountType, userId, recordTime);
                return entity;
            }

            @Override
            protected void onPostExecute(AccountEntity entity) {
                if (callback == null) {
                    return;
                }
                if (entity == null) {
                    callback.onError(-4, "获取数据获取失败或者没有数据");
                } else {
                    callback.onSuccess(entity);
                }

            }
        };
        queryTask.execute();
    }

    /**
     * Holds a code, 0 for success or a negative error, and the message passed to onError.
     */
    static class SaveResult {
        public int code;
        public String message;

        SaveResult(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
