package com.bytedance.ep.m_web.bridge

import com.bytedance.sdk.bridge.e

object BridgeModuleRegistry {
    fun registerModules() {
        //用户信息
        e.a.a(UserInfoBridgeModule())
        //基础信息
        e.a.a(AppInfoBridgeModule())
        //剪切板
        e.a.a(ClipboardBridge())
        //消息
        e.a.a(MessageBridge())
        //Fetch
        e.a.a(FetchBridgeModule())
        //本地事件上报
        e.a.a(EventReporter())
        //页面View操作
        e.a.a(ViewBridge())
        //用户账号
        e.a.a(AccountBridge())
        //设备信息
        e.a.a(DeviceInfoBridge())
        //埋点
        e.a.a(LogBridge())
        //Toast
        e.a.a(ToastBridge())
        //三方唤醒
        e.a.a(ThirdAppBridge())
        //截图分享
        e.a.a(ImageShareBridge())
        //通知弹窗
        e.a.a(NotificationBridge())
        //通知设置
        e.a.a(NotificationSettingsBridge())
        //打卡控件
        e.a.a(PunchCardController())
        //拨打电话
        e.a.a(PhoneBridge())
        //广告
        e.a.a(AdBridge())
        //多媒体
        e.a.a(MediaBridge())
        //文件上传
        e.a.a(UploadBridge())
        //Storage
        e.a.a(StorageBridge())
        //分享
        e.a.a(SystemShareBridge())
        //货币配置
        e.a.a(TradeConfigBridgeModule())
        //保存图片
        e.a.a(ImageSaveBridge())
        //权限相关
        e.a.a(PermissionBridge())
        //UPC
        e.a.a(com.bytedance.upc.bridge.b_2.a)
    }
}
