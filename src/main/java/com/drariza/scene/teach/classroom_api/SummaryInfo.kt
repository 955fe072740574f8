/*
 * Holds three room summary values as nullable strings, each defaulting to null.
 */
package com.drariza.scene.teach.classroom_api

data class SummaryInfo(
    var room_close_reason: String? = null,
    var student_person_time_count: String? = null,
    var total_chat_count: String? = null
)
