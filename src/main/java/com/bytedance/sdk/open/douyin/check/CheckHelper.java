package com.bytedance.sdk.open.douyin.check;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.command.CommandHelper;
import com.bytedance.sdk.open.aweme.common.model.IntentCondition;

/**
 * 带有 API / Auth 等检查的方法
 */
public interface CheckHelper {

    /**
     * 是否支持授权
     *
     * @return 是否支持
     */
    boolean isAuthSupported();

    /**
     * 是否支持分享
     *
     * @return 是否支持
     */
    boolean isShareSupported();

    /**
     * 检查是否支持api
     *
     * @param apiName - 具体的api
     * @return 是否支持
     */
    boolean isApiSupported(int apiName);

    /**
     * 给出的Intent是否满足响应条件
     *
     * @param intent    - 传入的Intent
     * @param condition - 响应条件
     * @return 是否符合拉端要求
     */
    boolean canHandleIntent(Intent intent, IntentCondition condition);

    /**
     * 检查授权请求是否满足拉端要求
     *
     * @param request - 授权请求
     * @return 是否符合拉端要求
     */
    boolean isAuthRequestSupported(Authorization.Request request);

    /**
     * 判断授权请求是否满足拉端要求
     *
     * @param request - 授权请求
     * @return 是否满足
     */
    boolean canAuthorize(Authorization.Request request);

    /**
     * 判断分享请求是否满足拉端要求
     *
     * @param request - 分享请求
     * @return 是否满足
     */
    boolean canShareRequest(Authorization.Request request);

    /**
     * 检验回包是否满足要求
     *
     * @param response - 回包
     */
    boolean isResponseSupported(CommandHelper.Response response);

}
