/*
 * Fragment that offers a back press to its own overridable hook first and then forwards it to its
 * child fragments.
 */
package com.bytedance.ep.uikit.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment, BackPressHandler {
    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Override and return true to consume the press.
     */
    open fun interceptBackPressed(): Boolean {
        return false
    }

    override fun onBackPressed(): Boolean {
        return interceptBackPressed() || handleChildBackPress(this)
    }
}
