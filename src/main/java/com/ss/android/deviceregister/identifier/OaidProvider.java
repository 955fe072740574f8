package com.ss.android.deviceregister.identifier;

import android.content.Context;

/**
 * 获取OAID的Provider，不同手机有不同的实现
 */
interface OaidProvider {
    /**
     * 当前手机是否支持
     *
     * @param appContext context
     * @return true 支持 false 不支持
     */
    boolean isSupported(Context appContext);

    /**
     * oaid信息
     *
     * @param appContext context
     * @return oaid和限制状态
     */
    OaidInfo getOaidInfo(Context appContext);

    /**
     * Plain holder filled by providers; the fields stay at default values when no oaid is
     * obtained.
     */
    class OaidInfo {
        String oaid;
        boolean trackingLimited;
        long timestamp;
    }
}
