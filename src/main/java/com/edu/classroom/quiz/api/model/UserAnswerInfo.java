/*
 * Answer state for one question. The question ID, the raw answer string and correctness map to
 * JSON keys. answerId, idToAnswerMap, selectOptionKey and hasAnswer have no SerializedName
 * annotation, so Gson would use their field names. The selected option keys form a sorted set.
 */
package com.edu.classroom.quiz.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class UserAnswerInfo {

    @SerializedName("question_id")
    private String questionId;
    @SerializedName("user_answers")
    private String userAnswers;
    @SerializedName("is_right")
    private boolean isRight;
    private String answerId;
    private Map<String, AnswerInfo> idToAnswerMap;
    /**
     * A TreeSet keeps the keys unique and in natural order, so adding a key that is already
     * present has no effect. Because of the natural ordering, a null key throws a
     * NullPointerException.
     */
    private Set<String> selectOptionKey = new TreeSet<>();
    /**
     * Nothing in this class ties the flag to selectOptionKey; adding or removing keys leaves it
     * unchanged.
     */
    private boolean hasAnswer = false;

    public UserAnswerInfo() {
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(String userAnswers) {
        this.userAnswers = userAnswers;
    }

    public void addSelectOptionKey(String key) {
        // The null check exists because setSelectOptionKey can replace the set with null; add and
        // remove then do nothing silently.
        if (selectOptionKey != null) {
            selectOptionKey.add(key);
        }
    }

    public void removeSelectOptionKey(String key) {
        if (selectOptionKey != null) {
            selectOptionKey.remove(key);
        }
    }

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public boolean hasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(boolean hasAnswer) {
        this.hasAnswer = hasAnswer;
    }

    /**
     * Returns the stored set itself, so a caller's changes to it alter this object.
     */
    public Set<String> getSelectOptionKey() {
        return selectOptionKey;
    }

    /**
     * Replaces the set wholesale. A non-sorted set drops the ordering, and null turns add and
     * remove into no-ops.
     */
    public void setSelectOptionKey(Set<String> selectOptionKey) {
        this.selectOptionKey = selectOptionKey;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public Map<String, AnswerInfo> getIdToAnswerMap() {
        return idToAnswerMap;
    }

    public void setIdToAnswerMap(Map<String, AnswerInfo> idToAnswerMap) {
        this.idToAnswerMap = idToAnswerMap;
    }

}
