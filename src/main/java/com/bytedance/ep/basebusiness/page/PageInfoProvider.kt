package com.bytedance.ep.basebusiness.page

/**
 * What a page tells the items on it (registered in their DependencyContainer): whether it is shown
 * to the user, and its name for event reports.
 */
interface PageInfoProvider {
    val isPageVisible: Boolean

    val pageName: String?
}
