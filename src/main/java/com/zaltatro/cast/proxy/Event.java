/*
 * Holds the payload of one monitoring event: the app id, the host package name and a creation
 * timestamp, plus, for timed events, a duration and a success flag. The string constants are the
 * event names that go with these payloads.
 */
package com.zaltatro.cast.proxy;

import android.content.Context;

public class Event {

    public static final String BYTECAST_CASTPROXY_START = "ByteCast_CastProxy_Start"; //CastProxy启动
    public static final String BYTECAST_CASTPROXY_STOP = "ByteCast_CastProxy_STOP"; //CastProxy停止
    public static final String BYTECAST_CASTPROXY_RECEIVE_URL = "ByteCast_CastProxy_Receive_URL"; //CastProxy收到URL
    public static final String BYTECAST_CASTPROXY_DECODE_DATA = "ByteCast_CastProxy_Decode_Data"; //CastProxy解密
    public static final String BYTECAST_CASTPROXY_RETURN_DATA = "ByteCast_CastProxy_Return_Data"; //CastProxy传回地址

    public String appId; //CastProxy的AppId
    public String packageName; //CastProxy所在Apk的Package name
    public long timestamp; //对应Event的时间戳
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    public long costTime;
    /**
     * Stays false when the two-argument constructor is used.
     */
    public boolean success;
    public Event(Context context, String appId) {
        this.appId = appId;
        // The context must be non-null, since getPackageName is called on it.
        this.packageName = context.getPackageName();
        this.timestamp = System.currentTimeMillis();
    }
    public Event(Context context, String appId, long costTime, boolean success) {
        this.appId = appId;
        this.packageName = context.getPackageName();
        this.timestamp = System.currentTimeMillis();
        this.costTime = costTime;
        this.success = success;
    }
}
