/*
 * Returns the same fragment it was built with on every call.
 */
package com.bytedance.ep.m_trade.detail.page

import androidx.fragment.app.Fragment

internal class ViewModelOwnerProvider(private val owner: Fragment) : () -> Fragment {
  override fun invoke(): Fragment {
    return owner
  }
}
