/*
 * Sealed root of every vote state, so a when over states can be exhaustive.
 */
package com.edu.classroom.vote

sealed class VoteState
