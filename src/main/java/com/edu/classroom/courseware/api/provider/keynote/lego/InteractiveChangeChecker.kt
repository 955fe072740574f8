/*
 * Decides whether new interactive info differs from the held info by comparing only the first data
 * URL and the first template URL.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import edu.drariza.page.InteractiveInfo

object InteractiveChangeChecker {
    fun isChanged(info: InteractiveInfo?, other: InteractiveInfo): Boolean {
        return when {
            // A missing previous info always counts as a change.
            info == null -> true
            info.interactive_data_urls?.firstOrNull() != other.interactive_data_urls?.firstOrNull() -> true
            info.interactive_template_urls?.firstOrNull() != other.interactive_template_urls?.firstOrNull() -> true
            else -> false
        }
    }
}
