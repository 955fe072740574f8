package com.bytedance.ep.m_web.bridge

/**
 * The apps that app.openThirdApp knows by platform name. The first commit lists none, so a page
 * opens another app by its package name.
 */
enum class PLATFORM(val platformName: String, val packageName: String, val appName: String)
