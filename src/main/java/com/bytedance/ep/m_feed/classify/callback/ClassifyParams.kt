/*
 * Extends PageInfoProvider with sort rule, source and source tab strings.
 */
package com.bytedance.ep.m_feed.classify.callback

import com.bytedance.ep.basebusiness.page.PageInfoProvider

interface ClassifyParams : PageInfoProvider {
    fun getSortRule(): String
    fun getSource(): String
    fun getSourceTab(): String
}
