/*
 * Declares one method that returns named parameters for a classroom page.
 */
package com.bytedance.ep.m_classroom.scene.shell

/**
 * 教室页面常规参数提供者
 */
interface CommonParamsProvider {
    fun getCommonParams(): Map<String, Any>
}
