package com.edu.classroom.base.settings

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings

/**
 * 测试用设置接口
 */
@Settings(a = "classroom_test_settings", b = "classroom_core_settings")
interface ClassroomTestSettings : ISettings {
    /**
     * 获取测试用设置
     */
    fun getTestSettings(): TestSettings?

    /**
     * 获取测试用整型设置
     */
    fun getTestIntSettings(): Int
}
