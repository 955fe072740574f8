/*
 * Read-only queries that a page answers for logging and navigation: names, scenes, positions and
 * tab as nullable text, plus its fragment and whether it is visible.
 */
package com.bytedance.ep.m_home.common.page

import androidx.fragment.app.Fragment

interface PageInfoProvider {
    fun onGetPageName(): String?
    fun onGetPathStartScene(): String?
    fun onGetPathStartPosition(): String?
    fun onGetSourcePosition(): String?
    fun onGetEventPageName(): String?
    fun onGetSourceTab(): String?
    fun onGetSourceScene(): String?
    fun onGetPageFragment(): Fragment?
    fun isPageVisible(): Boolean
}
