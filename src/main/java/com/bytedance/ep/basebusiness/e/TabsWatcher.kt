/*
 * HomeTabLoadReporter asks isTabVisible to choose between the launch and enter_page sources.
 */
package com.bytedance.ep.basebusiness.e

interface TabsWatcher {
    fun isTabVisible(): Boolean
}
