/*
 * Lets list items read shared log fields and report view events.
 */
package com.bytedance.ep.m_trade.detail.introduction

interface DetailLogCallback {

    fun getDetailLogExtra(): HashMap<String, Any>

    fun logPicWatchTime(watchTime: Long)

    fun onModuleShow(type: String)
}
