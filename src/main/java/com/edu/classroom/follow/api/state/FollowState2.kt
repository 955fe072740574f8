/*
 * Sealed base of the follow states, so every subclass sits in this package and module.
 */
package com.edu.classroom.follow.api.state

sealed class FollowState2
