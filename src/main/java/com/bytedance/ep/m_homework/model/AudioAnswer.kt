/*
 * Holds an audio answer's file name and optional vid, which Gson maps to "file_name" and "vid".
 * Equality and hashing both use the pair, so two answers match only when name and vid are equal.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName

/**
 * 音频答案
 */
class AudioAnswer(filename: String = "", vid: String = "") {
    @SerializedName("file_name")
    private val fileName: String
    //[optional] 音频对应的vid
    @SerializedName("vid")
    private val videoId: String

    init {
        fileName = filename
        videoId = vid
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioAnswer) return false

        if (fileName != other.fileName) return false
        if (videoId != other.videoId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fileName.hashCode()
        // Mixes the two field hashes with multiplier 31, using the same fields that equals
        // compares.
        result = result * 31 + videoId.hashCode()
        return result
    }

    override fun toString(): String {
        return "AudioAnswer(filename=$fileName" + videoId + ")"
    }
}
