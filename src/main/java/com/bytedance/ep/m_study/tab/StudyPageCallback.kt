package com.bytedance.ep.m_study.tab

/**
 * 学习页面回调
 */
interface StudyPageCallback {

    /**
     * 学习页发生跳转
     */
    fun onStudyPageJumped(params: HashMap<String, Any>)

    /**
     * 设备检测关闭
     */
    fun onDeviceCheckerCloseClick()
}
