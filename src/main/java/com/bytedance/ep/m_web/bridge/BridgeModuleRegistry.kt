/*
 * Creates one new instance of each bridge module and hands it to BridgeManager, in the fixed order
 * below. This registry holds no state of its own. Calling it twice constructs and registers a
 * second set of instances.
 */
package com.bytedance.ep.m_web.bridge

import com.bytedance.sdk.bridge.BridgeManager

object BridgeModuleRegistry {
    fun registerModules() {
        //用户信息
        BridgeManager.registerModule(UserInfoBridgeModule())
        //消息
        BridgeManager.registerModule(MessageBridge())
        //Fetch
        BridgeManager.registerModule(FetchBridgeModule())
        //页面View操作
        BridgeManager.registerModule(ViewBridge())
        //设备信息
        BridgeManager.registerModule(DeviceInfoBridge())
        //Toast
        BridgeManager.registerModule(ToastBridge())
        //三方唤醒
        BridgeManager.registerModule(ThirdAppBridge())
        //通知弹窗
        BridgeManager.registerModule(NotificationBridge())
        //通知设置
        BridgeManager.registerModule(NotificationSettingsBridge())
        //拨打电话
        BridgeManager.registerModule(PhoneBridge())
        //文件上传
        BridgeManager.registerModule(UploadBridge())
        //货币配置
        BridgeManager.registerModule(TradeConfigBridgeModule())
        //权限相关
        BridgeManager.registerModule(PermissionBridge())
        //应用信息
        BridgeManager.registerModule(AppInfoBridgeModule())
        //图片选择与预览
        BridgeManager.registerModule(MediaBridge())
        //图片保存与分享
        BridgeManager.registerModule(ImageSaveBridge())
        // These two calls come after the save/share group comment and carry no comment of their
        // own.
        BridgeManager.registerModule(ImageShareBridge())
        BridgeManager.registerModule(SystemShareBridge())
    }
}
