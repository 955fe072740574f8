/*
 * Exposes a nullable LifecycleOwner, so every caller must handle its absence.
 */
package com.bytedance.ep.m_trade.detail.introduction.callback

import androidx.lifecycle.LifecycleOwner

interface LifecycleOwnerProvider {
    val lifecycleOwner: LifecycleOwner?
}
