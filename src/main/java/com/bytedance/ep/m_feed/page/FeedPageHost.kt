/*
 * A page contract that gives feed holders the page fragment and an optional event page name.
 */
package com.bytedance.ep.m_feed.page

import androidx.fragment.app.Fragment
import com.bytedance.ep.basebusiness.page.PageInfoProvider

interface FeedPageHost : PageInfoProvider {

    val pageFragment: Fragment?

    val eventPageName: String?
}
