/*
 * Holds the current works media list as observable LiveData, which starts with no value.
 */
package com.bytedance.ep.m_publisher.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bytedance.ep.i_publisher.model.WorksMediaModel

class WorksMediaViewModel : ViewModel() {
    val mediaList = MutableLiveData<List<WorksMediaModel>>()
}
