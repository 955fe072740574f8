/*
 * Builds localized debug text for RTC streams, turning coded strings into labels: "0"/"1" become
 * open or close, "0" to "5" become quality levels, and role and user ids get descriptive prefixes.
 * The format functions walk a map of per-key stream info maps and append label and value pairs to
 * a StringBuilder, separated by spaces and newlines. They pass values through the small converters
 * above them. All text comes from the nullable Context, and the open/close and quality converters
 * force a non-null result with !!.
 */
package com.edu.classroom.debug

import android.content.Context
import android.os.Build
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.rtc.api.entity.ClientRole

/**
 * System.lineSeparator needs API 19 (KITKAT), so older devices fall back to a literal CRLF.
 */
private val lineSeparator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
    System.lineSeparator()
} else {
    "\r\n"
}

/**
 * Removes the last occurrence of lineSeparator wherever it sits, changing builder in place, so
 * "a\nb\n" becomes "a\nb". An empty builder or one with no separator is returned as is.
 */
fun trimTrailingNewline(builder: StringBuilder): String {
    return if (builder.isEmpty()) {
        builder.toString()
    } else {
        val lastNewline = builder.lastIndexOf(lineSeparator)
        if (-1 == lastNewline) {
            builder.toString()
        } else {
            // replace mutates the caller's builder before it is converted, so the builder itself
            // loses the separator too.
            builder.replace(lastNewline, lastNewline + lineSeparator.length, "").toString()
        }
    }
}

/**
 * Maps "0" to the open label and "1" to the close label, and returns any other string unchanged. A
 * null context throws NullPointerException for "0" or "1" because of !!.
 */
fun openCloseText(context: Context?, string: String): String {
    var tempString = string
    if (string == "0") {
        tempString = context?.getString(R.string.quality_open)!!
    } else if (string == "1") {
        tempString = context?.getString(R.string.quality_close)!!
    }
    return tempString
}

/**
 * Same labels as openCloseText with the codes swapped: "1" is open and "0" is close.
 */
fun reverseOpenCloseText(context: Context?, string: String): String {
    var tempString = string
    if (string == "1") {
        tempString = context?.getString(R.string.quality_open)!!
    } else if (string == "0") {
        tempString = context?.getString(R.string.quality_close)!!
    }
    return tempString
}

/**
 * Writes one role label per entry with a non-empty key. Broadcaster and silent audience get their
 * own labels, and every other role falls back to the room_quality string. A null map yields "".
 */
fun roleLabels(context: Context?, value: Map<String, ClientRole>?): String {
    val stringBuilder = StringBuilder()
    value?.forEach { streamRequest ->
        if (streamRequest.key.isNotEmpty()) {
            val role = when (streamRequest.value) {
                ClientRole.CLIENT_ROLE_BROADCASTER -> context?.getString(R.string.role_broadcaster)
                ClientRole.CLIENT_ROLE_AUDIENCE_SILENT -> context?.getString(R.string.role_audience_silent)
                else -> context?.getString(R.string.room_quality)
            }
            stringBuilder.appendLine(role)
        }
    }
    // Each label was followed by a newline, so trimming drops only the final one and the lines
    // stay separated.
    return trimTrailingNewline(stringBuilder)
}

/**
 * "0" to "5" map to their quality labels, and null or any other value gets the room_quality
 * fallback. A null context throws because of !!.
 */
fun qualityLabel(context: Context?, value: String?): String {
    return when (value) {
        "0" -> context?.getString(R.string.quality_0)!!
        "1" -> context?.getString(R.string.quality_1)!!
        "2" -> context?.getString(R.string.quality_2)!!
        "3" -> context?.getString(R.string.quality_3)!!
        "4" -> context?.getString(R.string.quality_4)!!
        "5" -> context?.getString(R.string.quality_5)!!
        else -> context?.getString(R.string.room_quality)!!
    }
}

/**
 * The self-and-tid case must come before the plain self case, or it could never match. With userId
 * "42": originUid "42" and tid "42" give user_self_tid+"42", and tid "" gives user_self+"42". With
 * originUid "7" and tid "7" the result is user_other_tid+"7", and with tid "" it is plain "7".
 */
fun userLabel(context: Context?, originUid: String, tid: String = ""): String {
    return when {
        (originUid == ClassroomConfig2.instance.accountInfo.userId.invoke()) && (tid.isNotEmpty() && tid.equals(originUid)) -> {
            context?.getString(R.string.user_self_tid) + originUid
        }
        originUid == ClassroomConfig2.instance.accountInfo.userId.invoke() -> {
            context?.getString(R.string.user_self) + originUid
        }
        tid.isNotEmpty() && tid.equals(originUid) -> {
            context?.getString(R.string.user_other_tid) + originUid
        }
        else -> {
            originUid
        }
    }
}

/**
 * Writes two lines of four label and value pairs per entry, ignoring the outer key. No separator
 * goes between entries and the result is not trimmed.
 */
fun formatStreamDebugInfo(context: Context?, streamSubInfoMap: Map<String, Map<String, String>>?): String {
    val stringBuilder = StringBuilder()
    streamSubInfoMap?.forEach { (_, streamInfoMap) ->
        stringBuilder.append(context?.getString(R.string.label_stream))
        stringBuilder.append(openCloseText(context, streamInfoMap[""] ?: ""))
        stringBuilder.append(" ")
        stringBuilder.append(context?.getString(R.string.label_open_state))
        stringBuilder.append(openCloseText(context, streamInfoMap[""] ?: ""))
        stringBuilder.append('\n')
        stringBuilder.append(context?.getString(R.string.label_codec))
        // A missing value becomes "--", which reverseOpenCloseText passes through unchanged
        // because it is neither "0" nor "1".
        stringBuilder.append(reverseOpenCloseText(context, streamInfoMap[""] ?: "--"))
        stringBuilder.append(" ")
        stringBuilder.append(context?.getString(R.string.label_status))
        stringBuilder.append(reverseOpenCloseText(context, streamInfoMap[""] ?: ""))
    }
    return stringBuilder.toString()
}

/**
 * Writes a five-line block per entry and prints the outer key as the uid. Each block ends with
 * appendLine, and only the last newline is trimmed at return.
 */
fun formatDetailedInfo(context: Context?, streamSubInfoMap: Map<String, Map<String, String>>?): String {
    val stringBuilder = StringBuilder()
    streamSubInfoMap?.forEach { (uid, streamInfoMap) ->
        stringBuilder.append(context?.getString(R.string.label_uid))
        stringBuilder.append(uid ?: "")
        stringBuilder.append('\n')
        stringBuilder.append(context?.getString(R.string.label_role))
        stringBuilder.append(streamInfoMap[""] ?: "")
        stringBuilder.append(" ")
        stringBuilder.append(context?.getString(R.string.label_resolution))
        stringBuilder.append(streamInfoMap[""] ?: "")
        stringBuilder.append('\n')

        stringBuilder.append(context?.getString(R.string.label_bitrate))
        // "--" is shown when the bitrate or frame rate is missing, rather than an empty value.
        stringBuilder.append(streamInfoMap[""] ?: "--")
        stringBuilder.append(" ")
        stringBuilder.append(context?.getString(R.string.label_frame_rate))
        stringBuilder.append(streamInfoMap[""] ?: "--")
        stringBuilder.append('\n')


        stringBuilder.append(context?.getString(R.string.label_quality_value))
        // A missing value arrives as null and qualityLabel turns it into the fallback label.
        stringBuilder.append(qualityLabel(context, streamInfoMap[""]))
        stringBuilder.append(" ")
        stringBuilder.append(context?.getString(R.string.label_quality_target))
        stringBuilder.append(qualityLabel(context, streamInfoMap[""]))
        stringBuilder.append('\n')

        stringBuilder.append(context?.getString(R.string.label_stream))
        stringBuilder.append(openCloseText(context, streamInfoMap[""] ?: ""))
        stringBuilder.append(" ")
        stringBuilder.append(context?.getString(R.string.label_open_state))
        stringBuilder.append(openCloseText(context, streamInfoMap[""] ?: ""))

        stringBuilder.appendLine()
    }
    return trimTrailingNewline(stringBuilder)
}

/**
 * Like formatDetailedInfo, but without the uid and stream lines. Entries run together with no
 * trailing newline.
 */
fun formatSummaryInfo(context: Context?, streamSubInfoMap: Map<String, Map<String, String>>?): String {
    val stringBuilder = StringBuilder()
    streamSubInfoMap?.forEach { (_, streamInfoMap) ->
        stringBuilder.append(context?.getString(R.string.label_role))
        stringBuilder.append(streamInfoMap[""] ?: "")
        stringBuilder.append(" ")
        stringBuilder.append(context?.getString(R.string.label_resolution))
        stringBuilder.append(streamInfoMap[""] ?: "")
        stringBuilder.append('\n')

        stringBuilder.append(context?.getString(R.string.label_bitrate))
        stringBuilder.append(streamInfoMap[""] ?: "--")
        stringBuilder.append(" ")
        stringBuilder.append(context?.getString(R.string.label_frame_rate))
        stringBuilder.append(streamInfoMap[""] ?: "")
        stringBuilder.append('\n')

        stringBuilder.append(context?.getString(R.string.label_quality_value))
        stringBuilder.append(qualityLabel(context, streamInfoMap[""]))
        stringBuilder.append(" ")
        stringBuilder.append(context?.getString(R.string.label_quality_target))
        stringBuilder.append(qualityLabel(context, streamInfoMap[""]))
    }
    return stringBuilder.toString()
}
