/*
 * Extension that limits an EditText's input length through a single LengthFilter.
 */
@file:JvmName("EditTextUtils")

package com.bytedance.ep.m_account.utils

import android.text.InputFilter
import android.widget.EditText
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun EditText.setMaxLength(maxLength: Int) {
    if(PatchProxy.proxy(arrayOf(this, maxLength),null,changeQuickRedirect,true,5746).isSupported)return
    // Replaces the whole filter array, so any filters set earlier are dropped.
    filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
}
