/*
 * Data-free state class whose constructor is protected, so outside code cannot create it.
 */
package com.edu.classroom.follow.api.state

class PlainState protected constructor(): FollowState2()
