/*
 * Lets media cells retry or remove entries by position and reach the host activity.
 */
package com.bytedance.ep.m_trade.refund.view.viewholder

import android.app.Activity

interface RefundImageListener {
    fun onRetry(position: Int)
    fun onRemove(position: Int)
    fun getActivity(): Activity?
}
