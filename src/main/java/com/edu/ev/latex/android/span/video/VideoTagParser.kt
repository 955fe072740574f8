/*
 * Builds VideoTagInfo from the data-vid attribute, or an empty id when the attribute is missing.
 */
package com.edu.ev.latex.android.span.video

internal object VideoTagParser {

    fun parse(attributes: HashMap<String, String>, index: Int): VideoTagInfo = VideoTagInfo(
        attributes["data-vid"] ?: ""
    )
}
