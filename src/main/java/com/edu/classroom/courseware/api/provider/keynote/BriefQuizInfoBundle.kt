package com.edu.classroom.courseware.api.provider.keynote

import android.os.Bundle

/**
 * A null info adds nothing. The int question index is written under its own key beside the
 * string quiz type.
 */
fun putQuizInfo(bundle: Bundle, info: BriefQuizInfo?) {
  info?.let {
    bundle.putString("quiz_id", info.quizId)
    bundle.putString("quiz_type", info.quizType)
    bundle.putString("question_id", info.questionId)
    bundle.putInt("question_index", info.questionIndex)
    bundle.putInt("question_total_page_cnt", info.questionTotalPageCnt)
  }
}
