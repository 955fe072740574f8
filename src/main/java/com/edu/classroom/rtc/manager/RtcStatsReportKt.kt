/*
 * Extension writers that record per-stream debug values into a RtcViewState's layouts map under
 * short string keys. Every writer does the same read-modify-write: it takes the current layouts or
 * a new map, gets or creates the inner map for one key, sets one or more values, and assigns the
 * whole map back to layouts. Flags are stored as "1" or "0", numbers as their toString text and
 * sizes as "width*height". The local capture flags always go under the fixed "Local" entry, while
 * the stream writers accept any id, null included.
 */
package com.edu.classroom.rtc.manager

import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.rtc.api.RtcViewState

/**
 * The layouts map as these writers fill it: entries keyed by stream id (a null id included), each
 * a map of flag and stats values. A view state without layouts gets a new one.
 */
@Suppress("UNCHECKED_CAST")
private fun RtcViewState.mutableLayouts(): MutableMap<String?, MutableMap<String, String>> =
    (layouts as? MutableMap<String?, MutableMap<String, String>>) ?: mutableMapOf()

/**
 * The cast changes no entries, so a null stream id stored by the writers below stays in the map
 * under the String-keyed type.
 */
@Suppress("UNCHECKED_CAST")
private fun MutableMap<String?, MutableMap<String, String>>.asLayouts(): Map<String, Map<String, String>> =
    this as Map<String, Map<String, String>>

/**
 * Sets "EA" in the "Local" entry to "1" for true and "0" for false. It creates the entry with only
 * that key when it is missing, and keeps any other keys already in "Local".
 */
fun RtcViewState.setLocalEaFlag(value: Boolean) {
    val updated = mutableLayouts()
    val local = updated["Local"]
    if (local == null) {
        updated["Local"] = mutableMapOf("EA" to if (value) "1" else "0")
    } else {
        local["EA"] = if (value) "1" else "0"
    }
    // This assignment is what stores a freshly created map when layouts was null or failed the
    // cast; when the cast worked, the entry was already changed in place.
    layouts = updated.asLayouts()
}

/**
 * Same pattern as setLocalEaFlag, for the "MA" key.
 */
fun RtcViewState.setLocalMaFlag(value: Boolean) {
    val updated = mutableLayouts()
    val local = updated["Local"]
    if (local == null) {
        updated["Local"] = mutableMapOf("MA" to if (value) "1" else "0")
    } else {
        local["MA"] = if (value) "1" else "0"
    }
    layouts = updated.asLayouts()
}

/**
 * Same pattern as setLocalEaFlag, for the "MV" key.
 */
fun RtcViewState.setLocalMvFlag(value: Boolean) {
    val updated = mutableLayouts()
    val local = updated["Local"]
    if (local == null) {
        updated["Local"] = mutableMapOf("MV" to if (value) "1" else "0")
    } else {
        local["MV"] = if (value) "1" else "0"
    }
    layouts = updated.asLayouts()
}

/**
 * Same pattern as setLocalEaFlag, for the "EV" key.
 */
fun RtcViewState.setLocalEvFlag(value: Boolean) {
    val updated = mutableLayouts()
    val local = updated["Local"]
    if (local == null) {
        updated["Local"] = mutableMapOf("EV" to if (value) "1" else "0")
    } else {
        local["EV"] = if (value) "1" else "0"
    }
    layouts = updated.asLayouts()
}

/**
 * Writes "A" as "1" or "0" into the entry for streamId; a null streamId is a usable key with its
 * own entry.
 */
fun RtcViewState.setStreamAudioFlag(streamId: String?, value: Boolean) {
    val updated = mutableLayouts()
    val stream = updated[streamId]
    if (stream == null) {
        updated[streamId] = mutableMapOf("A" to if (value) "1" else "0")
    } else {
        stream["A"] = if (value) "1" else "0"
    }
    layouts = updated.asLayouts()
}

/**
 * Same as setStreamAudioFlag, for the "V" key.
 */
fun RtcViewState.setStreamVideoFlag(streamId: String?, value: Boolean) {
    val updated = mutableLayouts()
    val stream = updated[streamId]
    if (stream == null) {
        updated[streamId] = mutableMapOf("V" to if (value) "1" else "0")
    } else {
        stream["V"] = if (value) "1" else "0"
    }
    layouts = updated.asLayouts()
}

/**
 * Stores the local send bitrate under "AB" as its toString text, replacing any earlier "AB" for
 * that stream.
 */
fun RtcViewState.setStreamAudioBitrateStats(
    streamId: String?,
    stats: IClassroomOnerEngineHandler.LocalAudioStats
) {
    val updated = mutableLayouts()
    val stream = updated[streamId]
    if (stream == null) {
        updated[streamId] = mutableMapOf("AB" to stats.sendKBitrate.toString())
    } else {
        stream["AB"] = stats.sendKBitrate.toString()
    }
    layouts = updated.asLayouts()
}

fun RtcViewState.setStreamAudioBitrateIfPresent(
    streamId: String?,
    stats: IClassroomOnerEngineHandler.RemoteAudioStats
) {
    // Stats with a null uid leave layouts untouched, even though the entry is keyed by the
    // separate streamId argument.
    if (stats.uid == null) {
        return
    }
    val updated = mutableLayouts()
    val stream = updated[streamId]
    if (stream == null) {
        updated[streamId] = mutableMapOf("AB" to stats.receivedKBitrate.toString())
    } else {
        stream["AB"] = stats.receivedKBitrate.toString()
    }
    layouts = updated.asLayouts()
}

/**
 * Writes three keys together from remote stats: "W*H" (width 640 and height 360 give "640*360"),
 * "VB" from videoLossRate and "F" from decoderFrameRate.
 */
fun RtcViewState.setStreamResolutionStats(
    streamId: String?,
    stats: IClassroomOnerEngineHandler.RemoteVideoStats
) {
    val updated = mutableLayouts()
    val stream = updated[streamId]
    if (stream == null) {
        updated[streamId] = mutableMapOf(
            "W*H" to "${stats.width}*${stats.height}",
            "VB" to stats.videoLossRate.toString(),
            "F" to stats.decoderFrameRate.toString()
        )
    } else {
        stream["W*H"] = "${stats.width}*${stats.height}"
        stream["VB"] = stats.videoLossRate.toString()
        stream["F"] = stats.decoderFrameRate.toString()
    }
    layouts = updated.asLayouts()
}

/**
 * Stores the stream type under "T" and the rate under "R" as decimal text; for example 1 and 15
 * give "1" and "15", overwriting earlier values.
 */
fun RtcViewState.setStreamTypeAndRate(streamId: String?, streamType: Int, rate: Int) {
    val updated = mutableLayouts()
    val stream = updated[streamId]
    if (stream == null) {
        updated[streamId] = mutableMapOf(
            "T" to streamType.toString(),
            "R" to rate.toString()
        )
    } else {
        stream["T"] = streamType.toString()
        stream["R"] = rate.toString()
    }
    layouts = updated.asLayouts()
}

/**
 * The local counterpart of setStreamResolutionStats, using the same three keys. The size comes
 * from the width and height arguments rather than the stats, and "VB" and "F" come from the sent
 * bitrate and sent frame rate.
 */
fun RtcViewState.setStreamResolutionAndStats(
    streamId: String?,
    stats: IClassroomOnerEngineHandler.LocalVideoStats,
    width: Int,
    height: Int
) {
    val updated = mutableLayouts()
    val stream = updated[streamId]
    if (stream == null) {
        updated[streamId] = mutableMapOf(
            "W*H" to "$width*$height",
            "VB" to stats.sentKBitrate.toString(),
            "F" to stats.sentFrameRate.toString()
        )
    } else {
        stream["W*H"] = "$width*$height"
        stream["VB"] = stats.sentKBitrate.toString()
        stream["F"] = stats.sentFrameRate.toString()
    }
    layouts = updated.asLayouts()
}
