/*
 * Holds ApiChecker entries process-wide; requests exposes the live backing list, and initialized
 * can be set only inside this object.
 */
package com.bytedance.ep.shell.network

import com.ss.android.socialbase.basenetwork.api.ApiChecker

public object NetworkRequestRegistry {
    private val requestList: ArrayList<ApiChecker<*>> = ArrayList()

    public val requests: List<ApiChecker<*>>
        get() = requestList

    public var initialized: Boolean = false
        private set
}
