/*
 * Supplies a possibly absent Activity to code that needs one.
 */
package com.bytedance.ep.m_works.viewholder

import android.app.Activity

interface ActivityProvider {
    fun onGetActivity(): Activity?
}
