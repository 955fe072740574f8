/*
 * Converts a paper item answer into a cached answer value: its text plus one combined list of
 * media entries.
 */
package com.bytedance.ep.m_homework.model

import com.bytedance.ep.m_homework.utils.AnswerCache
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.ItemAnswer

fun ItemAnswer.toAnswerContent(): AnswerCache.AnswerValue? {
    // Null means nothing was answered: text and all three lists are null or empty.
    if (text.isNullOrEmpty() && videoList.isNullOrEmpty() && imageList.isNullOrEmpty() && audioList.isNullOrEmpty()) {
        return null
    }
    // videos first, then audios (flagged as audio), then images
    val answerList = videoList?.map { it.fromVideo(false) }.orEmpty() +
            audioList?.map { it.fromVideo(true) }
                .orEmpty() + imageList?.map { it.fromImage() }.orEmpty()
    return AnswerCache.AnswerValue(text.orEmpty(), answerList.toMutableList())
}
