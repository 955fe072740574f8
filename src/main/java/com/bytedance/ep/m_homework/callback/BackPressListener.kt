/*
 * Lets a component claim a back press before default handling runs.
 */
package com.bytedance.ep.m_homework.callback

interface BackPressListener {
    /**
     * 是否要拦截本次back事件， 如果返回true则无需后续处理，直接返回。
     */
    fun onBackPressed(): Boolean
}
