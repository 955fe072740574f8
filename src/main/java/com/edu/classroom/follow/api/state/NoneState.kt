/*
 * Single shared data-free state; no FollowController method takes it directly.
 */
package com.edu.classroom.follow.api.state

object NoneState: FollowState2()
