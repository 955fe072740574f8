/*
 * Holds a feedback option's display name and its id as an immutable value pair.
 */
package com.bytedance.ep.m_classroom.feedback

data class FeedbackItem(val name: String, val id: String)
