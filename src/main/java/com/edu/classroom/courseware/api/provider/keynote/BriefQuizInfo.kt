/*
 * Identifies a quiz question and its page position for render-result logging.
 */
package com.edu.classroom.courseware.api.provider.keynote

data class BriefQuizInfo(
  val quizId: String,
  val quizType: String,
  val questionId: String,
  val questionIndex: Int,
  val questionTotalPageCnt: Int
)
