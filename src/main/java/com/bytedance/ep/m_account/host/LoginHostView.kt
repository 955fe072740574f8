/*
 * Contract for a host that swaps BaseAccountFragment screens and sets title and loading state.
 */
package com.bytedance.ep.m_account.host

import com.bytedance.ep.m_account.view.base.BaseAccountFragment

interface LoginHostView {
    fun replace(fragment: BaseAccountFragment)

    fun setTitle(title: String)

    fun setLoading(loading: Boolean)
}
