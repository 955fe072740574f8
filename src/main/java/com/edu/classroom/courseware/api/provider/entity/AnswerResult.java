/*
 * Holds one answer record that Gson maps from snake_case JSON keys: an answer type, a list of
 * result strings and an option key. Plain getters and setters expose the fields.
 */
package com.edu.classroom.courseware.api.provider.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerResult {
  @SerializedName(value = "answer_type")
  private String answerType;

  public String getAnswerType() {
    return this.answerType;
  }

  public List<String> getAnswerResult() {
    return this.answerResult;
  }

  public String getOptionKey() {
    return this.optionKey;
  }

  public void setAnswerType(String answerType) {
    this.answerType = answerType;
  }

  public void setOptionKey(String optionKey) {
    this.optionKey = optionKey;
  }

  public void setAnswerResult(List<String> answerResult) {
    this.answerResult = answerResult;
  }

  /**
   * Gson binds by field, so a field's place in the class does not change its JSON key.
   */
  @SerializedName(value = "answer_result")
  private List<String> answerResult;

  @SerializedName(value = "option_key")
  private String optionKey;
}
