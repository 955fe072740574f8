package com.bytedance.ep.m_classroom.scene.shell

/**
 * 教室页面常规参数提供者
 */
interface CommonParamsProvider {
    /**
     * Values may be null.
     */
    fun getCommonParams(): Map<String, Any?>
}
