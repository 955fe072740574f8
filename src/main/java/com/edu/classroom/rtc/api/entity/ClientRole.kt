/*
 * Client roles decoded from an ordinal index. fromIndex maps 0 to BROADCASTER, 1 to
 * AUDIENCE_SILENT, and any other index, such as -1 or 5, to UNKNOWN.
 */
package com.edu.classroom.rtc.api.entity

enum class ClientRole {
    CLIENT_ROLE_BROADCASTER,
    CLIENT_ROLE_AUDIENCE_SILENT,
    CLIENT_ROLE_UNKNOWN;

    companion object {
        fun fromIndex(index: Int): ClientRole {
            val values = values()
            return if (index in values.indices) {
                values[index]
            } else {
                CLIENT_ROLE_UNKNOWN
            }
        }
    }
}
