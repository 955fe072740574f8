/*
 * Wraps the list of per-question answer records under the JSON key user_question_records.
 */
package com.edu.classroom.quiz.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserQuestionRecords {

  @SerializedName("user_question_records")
  private List<QuestionAnswerRecord> userQuestionRecords;

  public List<QuestionAnswerRecord> getUserQuestionRecords() {
    return userQuestionRecords;
  }

  public void setUserQuestionRecords(
      List<QuestionAnswerRecord> userQuestionRecords) {
    this.userQuestionRecords = userQuestionRecords;
  }
}
