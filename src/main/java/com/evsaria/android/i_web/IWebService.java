package com.evsaria.android.i_web;

import com.bytedance.news.common.service.manager.IService;
import com.evsaria.android.web.bridge.BridgeMethod;

import java.util.List;
import java.util.Map;

/**
 * Web container service: host allow-lists, bridge registration and offline cache. Host checks come
 * in three kinds (general, common params, cookies), so one host can pass one check and fail
 * another.
 */
public interface IWebService extends IService {


    /**
     * 初始化TTWebView
     */
    void initTTWebView( String[] safeHosts,  Map<String,String> cookies);

    /**
     * web容器初始化
     * @param config 配置
     */
    void init(WebConfig config);

    /**
     * 获取离线缓存实例
     * @return 离线缓存实例
     */
    com.bytedance.ies.weboffline.OfflineCache getOfflineCache();

    /**
     * 注册version 1 bridge method
     * @param name 注册名称
     * @param clz  注册class
     */
    void registerBridgeMethodV1(String name, Class <? extends BridgeMethod> clz);

    /**
     * 注册version 2 bridge method
     * @param target  包含bridge方法的对象
     */
    void registerBridgeMethodV2(Object target);

    /**
     * 获取安全域名列表
     */
    List<String> getSafeHost();

    /**
     * 检查是否是安全域名
     * @param domain  要检测的域名
     */
     boolean isSafeDomain(String domain);

    /**
     * 获取当前的webkit类型
     */
    String getWebkitType();

    /**
     * 是否是可携带公共参数的安全域名
     */
    boolean isCommonParamsSafeHost(String originHost);

    /**
     * 是否是可携带cookie的安全域名
     */
    boolean isCookieSafeHost(String originHost);
}
