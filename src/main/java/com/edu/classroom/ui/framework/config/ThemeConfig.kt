/*
 * Theme settings read from JSON by Gson: an id and a list of logo URLs, either of which is null
 * when its key is absent.
 */
package com.edu.classroom.ui.framework.config

import com.google.gson.annotations.SerializedName

data class ThemeConfig(@SerializedName("id") private var id: String?,
                       @SerializedName("logo_urls") private var logoUrls: List<String>?) {
    override fun toString(): String {
        return "Theme(id=$id, logoUrls=$logoUrls)"
    }
}
