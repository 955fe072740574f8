/*
 * Turns a JSON message into a DeviceDecoderInfo, returning null at once for a null or empty
 * message.
 */
package com.alvabex.feature.lebo.utils

import com.alvabex.feature.projectscreen.api.control.safeRun
import com.alvabex.feature.projectscreen.api.entity.DeviceDecoderInfo

internal object LelinkDecoderUtils {

    fun parseDecoderInfo(msg: String?): DeviceDecoderInfo? {
        if (msg == null || msg.isEmpty()) {
            return null
        }

        // Parsing runs inside safeRun, so exceptions from fromJson go through that helper.
        return safeRun {
            DeviceDecoderInfo().also { it.fromJson(msg) }
        }
    }
}
