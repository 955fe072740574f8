package com.bytedance.ep.m_classroom.stimulate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The room's stimulate settings read by the rank sheet: how many empty cards follow the ranked ones
 * (no file sets a count yet, so none are added).
 */
object StimulateConfigHolder {
    private val placeholderCountLive = MutableLiveData<Int>()

    fun placeholderCount(): LiveData<Int> = placeholderCountLive
}
