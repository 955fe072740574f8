/*
 * Holds a callback taking a name and a JSON object, a no-op by default, and an event name that
 * starts as "click".
 */
package com.alvabex.feature.projectscreen.adapter.report

import org.json.JSONObject

class ClickReportParams constructor(
    private val appendParams: (String, JSONObject) -> Unit =
        { _, _ -> },
) {
    companion object {
    }

    private var eventName: String = "click"

}
