package com.evsaria.android.i_push;

import android.content.Context;

import com.bytedance.news.common.service.manager.IService;

import org.json.JSONObject;

/**
 * Push entry points for the UI layer; platformType identifies which push platform delivered a
 * message, and extra or jsonStr carry the raw JSON payload as a string.
 */
public interface IPushUIService extends IService {

    /**
     * 初始化PushSDK
     *
     * @param context      Context
     * @param pushConfig   PushConfig 信息
     */
    void init(Context context, PushConfig pushConfig);

    /**
     * 传入应用配置
     *
     * @param obj  配置
     */
    void notifyAppSettings(Context context, JSONObject obj);

    /**
     * 非透传 Push 点击回调
     * @param context      上下文
     * @param platformType Push平台
     * @param extra        json字符串
     */
    void onClickNotPassThroughNotification(Context context, int platformType, String title, int msgId, String extra);

    /**
     * 处理外部推送透传消息的回调
     *
     * @param context      上下文
     * @param extra        json字符串
     */
    void handleSelfMessage(Context context, String extra);

    /**
     * 处理SDK内部推送透传消息的回调
     *
     * @param context      上下文
     * @param platformType Push平台
     * @param pushId       msgId
     * @param notifyId     通知id
     * @param jsonStr      push消息体
     */
    public void handle3rdMessage(Context context, int platformType, String pushId, int notifyId, String jsonStr,boolean isPassThrough);


}
