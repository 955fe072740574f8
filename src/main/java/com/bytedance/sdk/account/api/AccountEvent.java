/*
 * Holds an account event's fixed type code with writable outcome fields, and maps event names to
 * those codes.
 */
package com.bytedance.sdk.account.api;

import android.text.TextUtils;

/**
 * 帐号相关的事件
 */
public class AccountEvent {
    public final int type;
    public boolean handled;
    public int status;
    public int errorCode;
    public String message;

    public AccountEvent(int type) {
        this.type = type;
    }

    /**
     * Null or empty input and user_logout both give 0, sdk_expired_logout gives 1,
     * cancel_account_logout gives 2, frontier gives 4, and any other name gives 3.
     */
    public static int parseEventType(String type) {
        if (TextUtils.isEmpty(type)) {
            return 0;
        }
        switch (type) {
            case "user_logout":
                return 0;
            case "sdk_expired_logout":
                return 1;
            case "cancel_account_logout":
                return 2;
            case "frontier":
                return 4;
        }
        // 未识别的事件类型
        return 3;
    }
}
