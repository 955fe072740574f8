/*
 * Declares what the host of an answering screen offers: its Activity and title, inserting, moving
 * and clicking Material items, progress and score providers read on demand, and a refresh
 * callback.
 */
package com.bytedance.ep.m_homework.answer.controller

import android.app.Activity
import com.bytedance.ep.m_homework.model.AudioMaterial
import com.bytedance.ep.m_homework.model.Material

/**
 * 作答的Host
 */
interface AnswerHost {

    fun getActivity(): Activity

    fun setTitle(s: String)

    fun insertModel(position: Int, m: Material)

    fun setItemListener(listener: AudioMaterial)

    fun onMaterialClick(m: Material)

    fun moveModel(m: Material, position: Int)

    fun setProgressProvider(provider: () -> Float)

    fun setScoreProvider(provider: () -> Float)

    fun setOnRefresh(onRefresh: () -> Unit)
}
