/*
 * Gson-mapped media state with id, tags, identifier, type, play progress and status, plus nested
 * annotations that only hold named int constants for the status and type values. equals compares
 * every field except mediaId, and hashCode mixes the identifier, progress, status and type.
 */
package com.edu.classroom.classvideo.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FSMMediaData {
    @SerializedName("media_id")
    public String mediaId;
    /**
     * Has no SerializedName, so Gson uses the field name tags as the JSON key.
     */
    public List<String> tags;
    @SerializedName("identifier")
    public String identifier;
    @SerializedName("media_type")
    public int mediaType;
    @SerializedName("play_progress")
    public int playProgress;
    @SerializedName("media_status")
    public int mediaStatus;

    /**
     * Used only as a holder of int constants; the SerializedName marks on them have no bearing on
     * parsing mediaStatus, which reads the raw int.
     */
    public @interface MediaStatus {
        //媒体未知
        @SerializedName("Status_Unknown")
        int MediaStatus_Unknown = 0;
        // 媒体开始
        @SerializedName("Status_Start")
        int MediaStatus_Start = 1;
        // 媒体停止
        @SerializedName("Status_Stop")
        int MediaStatus_Stop = 2;
        // 媒体播放中
        @SerializedName("Status_Playing")
        int MediaStatus_Playing = 3;
        // 媒体暂停
        @SerializedName("Status_Pausing")
        int MediaStatus_Pausing = 4;
        // 媒体缓冲中
        @SerializedName("Status_Loading")
        int MediaStatus_Loading = 5;

    }

    /**
     * Same constant-holder pattern for mediaType: 0 unknown, 1 audio, 2 video.
     */
    public @interface MediaType {
        // unknow
        @SerializedName("MediaType_Unknown")
        int MediaType_Unknown = 0;
        // 音频
        @SerializedName("MediaType_Audio")
        int MediaType_Audio = 1;
        // 视频
        @SerializedName("MediaType_Video")
        int MediaType_Video = 2;

    }

    @Override
    public String toString() {
        // Leaves out mediaId, tags and mediaType.
        return "media_status " + mediaStatus + " identifier " + identifier + " play_progress " + playProgress + " ";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Subclass instances also pass this check. mediaId is never compared, so two objects that
        // differ only in mediaId are equal.
        if (obj instanceof FSMMediaData) {
            FSMMediaData tmpData = (FSMMediaData) obj;
            // identifier and tags are compared by content; two null values count as equal.
            return tmpData.mediaStatus == this.mediaStatus
                    && (tmpData.identifier == null ? this.identifier == null : tmpData.identifier.equals(this.identifier))
                    && tmpData.playProgress == this.playProgress && tmpData.mediaType == this.mediaType
                    && (tmpData.tags == null ? this.tags == null : tmpData.tags.equals(this.tags));
        }

        return false;
    }

    /**
     * mediaId and tags are left out of the hash, which still fits equals: objects that are equal
     * share identifier, progress, status and type, so they hash alike.
     */
    @Override
    public int hashCode() {
        // A null identifier hashes as 0. Example: identifier hash h, progress 30, status 3, type
        // 2 gives h + 30 + 3 * 12 = h + 66.
        return (identifier == null ? 0 : identifier.hashCode()) + playProgress + mediaStatus * (mediaType + 10);
    }
}
