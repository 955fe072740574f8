package com.edu.classroom.courseware.api.provider.keynote

import android.os.Bundle

/**
 * A null info adds nothing. The "quiz_type" key is written twice, so the int question index
 * replaces the string quiz type.
 */
fun putQuizInfo(bundle: Bundle, info: BriefQuizInfo?) {
  info?.let {
    bundle.putString("quiz_id", info.quizId)
    bundle.putString("quiz_type", info.quizType)
    bundle.putString("question_id", info.questionId)
    bundle.putInt("quiz_type", info.questionIndex)
    bundle.putInt("question_total_page_cnt", info.questionTotalPageCnt)
  }
}
