/*
 * Service contract for reading and storing an Int font size preference and subscribing listeners
 * to its changes.
 */
package com.bytedance.services.font.api

import com.bytedance.news.common.service.manager.IService

interface IFontService : IService {
    fun registerFontSizeChangeListener(listener: FontSizeChangeListener)
    fun unregisterFontSizeChangeListener(listener: FontSizeChangeListener)
    fun getFontSizePref(): Int
    fun setFontSizePref(fontSizePref: Int)
}
