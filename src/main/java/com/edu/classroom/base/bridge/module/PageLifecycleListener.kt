package com.edu.classroom.base.bridge.module

/**
 * 页面生命周期监听
 **/
interface PageLifecycleListener {
    /**
     * 页面可见
     */
    fun onPageLoad()

    /**
     * 关闭页面
     */
    fun close()
}
