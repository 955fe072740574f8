/*
 * Sends study card analytics events: each function builds a LogEvent under its own fixed event
 * name, adds every entry of the given map, logs it and flushes.
 */
package com.bytedance.ep.basebusiness.coursecard

import com.bytedance.ep.business_utils.debug.LogEvent

object StudyCardLogger {

    /**
     * The caller's map is passed as is; no keys are added here.
     */
    fun logStudyCardShow(loggerMap: Map<String, Any?>) {
        LogEvent.EventBuilder.obtain("study_card_show").addAll(loggerMap).log().flush()
    }

    fun logStudyCardClick(loggerMap: Map<String, Any?>) {
        LogEvent.EventBuilder.obtain("study_card_click").addAll(loggerMap).log().flush()
    }

    fun logStudyCardClose(loggerMap: Map<String, Any?>) {
        LogEvent.EventBuilder.obtain("study_card_close").addAll(loggerMap).log().flush()
    }

    fun logStudyCardDuration(loggerMap: Map<String, Any?>) {
        LogEvent.EventBuilder.obtain("study_card_duration").addAll(loggerMap).log().flush()
    }
}
