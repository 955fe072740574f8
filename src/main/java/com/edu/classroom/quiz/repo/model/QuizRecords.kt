/*
 * Quiz summary for one full_record key: its list of QuizRecord entries, launched and
 * already-quizzed flags, and result totals. When it is built in Kotlin without those totals,
 * total_time and right_cnt start at 0 and is_all_right starts as false.
 */
package com.edu.classroom.quiz.repo.model

import com.google.gson.annotations.SerializedName

data class QuizRecords(
        @SerializedName("quiz_record_list")
        val quizRecords: List<QuizRecord>,
        @SerializedName("is_launched")
        val isLaunched: Boolean,
        @SerializedName("has_quized")
        val hasQuized: Boolean,
        @SerializedName("total_time")
        val totalTime: Int = 0,
        @SerializedName("right_cnt")
        val rightCnt: Int = 0,
        @SerializedName("is_all_right")
        val isAllRight: Boolean = false
)
