/*
 * Follow state carrying one content string, taken by FollowController.showContent.
 */
package com.edu.classroom.follow.api.state

class ContentState(val content: String): FollowState2()
