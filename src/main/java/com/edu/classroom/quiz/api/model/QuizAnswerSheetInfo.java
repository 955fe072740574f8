/*
 * Wraps the list of per-question answer records parsed from "user_question_records".
 */
package com.edu.classroom.quiz.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizAnswerSheetInfo {

    @SerializedName("user_question_records")
    private List<UserAnswerInfo> userAnswers;

    public List<UserAnswerInfo> getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(List<UserAnswerInfo> userAnswers) {
        this.userAnswers = userAnswers;
    }

    /**
     * Returns true at the first non-null record whose hasAnswer flag is set. A null list, an empty
     * list or a list of only null entries gives false. The flag comes from
     * UserAnswerInfo.setHasAnswer or from parsing, not from the option keys.
     */
    public boolean hasUserAnswer() {
        if (userAnswers == null) {
            return false;
        }
        for (int i = 0; i < userAnswers.size(); i++) {
            UserAnswerInfo userAnswerInfo = userAnswers.get(i);
            if (userAnswerInfo != null && userAnswerInfo.hasAnswer()) {
                return true;
            }
        }
        return false;
    }
}
