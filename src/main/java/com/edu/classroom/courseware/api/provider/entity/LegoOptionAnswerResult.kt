/*
 * Holds one option's key, step and state on a page, all nullable.
 */
package com.edu.classroom.courseware.api.provider.entity

data class LegoOptionAnswerResult(
  val pageIndex: Int?,
  val optionKey: String?,
  val step: Int?,
  val optionState: Int?
)
