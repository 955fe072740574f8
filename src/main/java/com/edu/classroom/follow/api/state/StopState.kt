/*
 * Stop state for showStop; only level is required, with -1, empty strings and false as defaults.
 */
package com.edu.classroom.follow.api.state

import edu.drariza.follow.FollowLevel

data class StopState(
    val level: FollowLevel,
    val resultType: Int = -1,
    val followId: String = "",
    val stimulateContent: String = "",
    val showResultErrorTip: Boolean = false
): FollowState2()
