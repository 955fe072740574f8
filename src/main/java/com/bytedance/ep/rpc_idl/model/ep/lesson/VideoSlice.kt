/*
 * Holds one titled span of a lesson video, with start and end in milliseconds, and maps to
 * snake_case JSON keys.
 */
package com.bytedance.ep.rpc_idl.model.ep.lesson

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All parameters have defaults, so the JVM class gets a no-argument constructor and Gson keeps
 * these defaults for absent keys.
 */
data class VideoSlice (
        @SerializedName("slice_type")
        var sliceType: Int = 0,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("start_time_ms")
        var startTimeMs: Long = 0,
        @SerializedName("end_time_ms")
        var endTimeMs: Long = 0,
) : Serializable {
    companion object {
        /**
         * Pinned so Java serialization uses this version instead of one computed from the class
         * shape.
         */
        private const val serialVersionUID = 1L
    }
}
