/*
 * Serializable video record that Gson maps from id, play URL, cover URL and title, each defaulting
 * to an empty string.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Video : Serializable {
    @SerializedName("video_id")
    var videoId: String = ""

    @SerializedName("play_url")
    var playUrl: String = ""

    @SerializedName("cover_url")
    var coverUrl: String = ""

    @SerializedName("title")
    var title: String = ""
}
