/*
 * Holds one user's answer to one question. The fields with @SerializedName map to JSON keys.
 * selectedAnswers and courseEntities are local answer state that QuizQuestionInfo changes on each
 * add or remove. QuizQuestionInfo also writes the entity map back into userAnswers as JSON.
 */
package com.edu.classroom.quiz.api.model;

import com.edu.classroom.courseware.api.provider.entity.AnswerResult;
import com.google.gson.annotations.SerializedName;

import edu.drariza.quiz.AnswerState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class QuestionAnswerRecord {

  @SerializedName("question_id")
  private String questionId;
  @SerializedName("user_answers")
  private String userAnswers;
  @SerializedName("answer_state")
  private int answerState = AnswerState.AnswerStateUnknown.getValue();
  @SerializedName("answer_detail")
  private List<String> answerDetail = new ArrayList<>();
  @SerializedName("is_right")
  private boolean right;

  private String questionText;
  private boolean submitted = false;

  /**
   * A TreeSet keeps choices unique and in sorted order, so adding the same choice twice has no
   * effect.
   */
  private Set<String> selectedAnswers = new TreeSet<>();
  /**
   * Keyed by questionText and null until setCourseEntities; QuizQuestionInfo.addAnswer seeds it on
   * the first choice.
   */
  private Map<String, AnswerResult> courseEntities;

  public String getQuestionId() {
    return questionId;
  }

  public String getUserAnswers() {
    return userAnswers;
  }

  public boolean isRight() {
    return right;
  }

  public Set<String> getSelectedAnswers() {
    return selectedAnswers;
  }

  public String getQuestionText() {
    return questionText;
  }

  public Map<String, AnswerResult> getCourseEntities() {
    return courseEntities;
  }

  public void setQuestionId(String questionId) {
    this.questionId = questionId;
  }

  public void setUserAnswers(String userAnswers) {
    this.userAnswers = userAnswers;
  }


  /**
   * setSelectedAnswers may store null, and in that case the add is skipped silently rather than
   * throwing.
   */
  public void addSelectedAnswer(String selectedAnswer) {
    if (selectedAnswers != null) {
      selectedAnswers.add(selectedAnswer);
    }
  }

  public void removeSelectedAnswer(String selectedAnswer) {
    if (selectedAnswers != null) {
      selectedAnswers.remove(selectedAnswer);
    }
  }

  public void setQuestionText(String questionText) {
    this.questionText = questionText;
  }

  public void setCourseEntities(Map<String, AnswerResult> entityMap) {
    courseEntities = entityMap;
  }

  public void setSubmitted(boolean submitted) {
    this.submitted = submitted;
  }

  public void setSelectedAnswers(Set<String> selectedAnswers) {
    this.selectedAnswers = selectedAnswers;
  }

  public void setRight(boolean right) {
    this.right = right;
  }
}
