/*
 * Carries a numeric code and optional description, filled by Gson from the JSON keys code and
 * description, and compares by value on both fields so equal reports match in sets and maps.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.old

import com.google.gson.annotations.SerializedName

class QualityReason {
    @SerializedName("code")
    var code: Int = 0

    @SerializedName("description")
    var description: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QualityReason) return false
        if (code != other.code) return false
        if (description != other.description) return false
        return true
    }

    override fun hashCode(): Int {
        // A null description hashes as 0, consistent with equals
        // accepting null.
        return 31 * code + (description?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // The label reads desc, not description.
        return "QualityReason(code=$code, desc=$description)"
    }

}
