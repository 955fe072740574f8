/*
 * State holding correctness, start and end times, a score and content, taken by showResult.
 */
package com.edu.classroom.follow.api.state

class ResultState(
    val correct: Boolean,
    val startTime: Long,
    val endTime: Long,
    val score: Int,
    val content: String
) : FollowState2()
