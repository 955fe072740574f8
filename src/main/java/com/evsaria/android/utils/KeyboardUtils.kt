package com.evsaria.android.utils

import android.view.View
import com.bytedance.ep.uikit.input.ImeHelper

/** Hides the soft keyboard that this view's window shows; does nothing for a null view. */
fun View?.hideSoftKeyboard() {
    ImeHelper.hideSoftInput(this)
}
