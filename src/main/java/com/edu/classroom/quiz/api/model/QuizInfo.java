/*
 * Holds one quiz's state: its id and question list mapped from JSON, the user's quiz and question
 * records, and mode, status and cooperation settings filled through setters. isEnded,
 * isInteractive and getModeName derive simple answers from quizStatus and questionMode. Several
 * fields have setters but no getter in this class.
 */
package com.edu.classroom.quiz.api.model;

import com.edu.classroom.quiz.api.QuizStatus;
import com.google.gson.annotations.SerializedName;

import edu.drariza.common.CooperationMatchRule;
import edu.drariza.common.CooperationMode;
import edu.drariza.page.InteractiveMode;
import edu.drariza.page.CocosInfo;
import edu.drariza.page.InteractiveInfo;
import edu.drariza.quiz.JudgeRule;
import edu.drariza.quiz.QuestionMode;
import edu.drariza.quiz.QuestionSource;
import edu.drariza.quiz.UserQuizRecord;

import java.util.List;

public class QuizInfo {

    /**
     * quiz_id and question_list are the only fields with explicit JSON key names.
     */
    @SerializedName("quiz_id")
    private String quizId;
    @SerializedName("question_list")
    private List<QuizQuestionInfo> questionList;
    private UserQuizRecord userQuizRecord;
    private UserQuestionRecords questionRecords;
    private boolean finished;
    private QuestionMode questionMode;
    private QuestionSource questionSource;
    private boolean locked;
    /**
     * Starts at QuizUnInit, so isEnded returns false until setQuizStatus(QuizEnded) is called.
     */
    private QuizStatus quizStatus = QuizStatus.QuizUnInit;
    private InteractiveMode interactiveMode;
    private InteractiveInfo interactiveInfo;
    private CocosInfo cocosInfo;
    private CooperationMode cooperationMode;
    private String lessonId;
    /**
     * autoSubmit and answerVisible are boxed Booleans, so null can mean never set, which is
     * separate from false.
     */
    private Boolean autoSubmit;
    private Boolean answerVisible;
    private CooperationMatchRule matchRule;
    private JudgeRule judgeRule;

    /**
     * Defaults questionSource to EMQuestion. questionMode stays null, so isInteractive returns
     * false until setQuestionMode is called.
     */
    public QuizInfo() {
        questionSource = QuestionSource.EMQuestion;
    }

    public String getQuizId() {
        return quizId;
    }

    public UserQuizRecord getUserQuizRecord() {
        return userQuizRecord;
    }

    public List<QuizQuestionInfo> getQuestionList() {
        return questionList;
    }

    public UserQuestionRecords getQuestionRecords() {
        return questionRecords;
    }

    public boolean isFinished() {
        return finished;
    }

    public QuestionMode getQuestionMode() {
        return questionMode;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }


    public void setUserQuizRecord(UserQuizRecord userQuizRecord) {
        this.userQuizRecord = userQuizRecord;
    }

    public void setQuestionList(List<QuizQuestionInfo> questionList) {
        this.questionList = questionList;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setAnswerVisible(Boolean answerVisible) {
        this.answerVisible = answerVisible;
    }

    public void setQuestionSource(QuestionSource questionSource) {
        this.questionSource = questionSource;
    }

    /**
     * True only for QuizEnded; every other status, including the initial QuizUnInit, gives false.
     */
    public boolean isEnded() {
        return quizStatus == QuizStatus.QuizEnded;
    }

    /**
     * Returns "interactive" when isInteractive holds, for Interactive or Cocos modes. Otherwise it
     * returns "static", including when questionMode is still null.
     */
    public String getModeName() {
        if (isInteractive()) {
            return "interactive";
        }
        return "static";
    }

    /**
     * Enum identity comparison, so a null questionMode simply fails both tests and yields false.
     */
    public boolean isInteractive() {
        if (questionMode == QuestionMode.Interactive || questionMode == QuestionMode.Cocos) {
            return true;
        }
        return false;
    }

    /**
     * Prints only quizId, questionMode, quizStatus and userQuizRecord, so the question list and
     * the flags do not appear in logs.
     */
    @Override
    public String toString() {
        return "QuizInfo[ quizId:" + quizId + " questionMode:" + questionMode + " quizStatus:" + quizStatus + " userQuizRecord:" + userQuizRecord + "]";
    }

    public void setQuizStatus(QuizStatus quizStatus) {
        this.quizStatus = quizStatus;
    }

    public void setAutoSubmit(Boolean autoSubmit) {
        this.autoSubmit = autoSubmit;
    }

    public void setQuestionRecords(UserQuestionRecords questionRecords) {
        this.questionRecords = questionRecords;
    }


    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setMatchRule(CooperationMatchRule matchRule) {
        this.matchRule = matchRule;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setCooperationMode(CooperationMode cooperationMode) {
        this.cooperationMode = cooperationMode;
    }


    public void setInteractiveMode(InteractiveMode interactiveMode) {
        this.interactiveMode = interactiveMode;
    }

    public void setCocosInfo(CocosInfo cocosInfo) {
        this.cocosInfo = cocosInfo;
    }

    public void setInteractiveInfo(InteractiveInfo interactiveInfo) {
        this.interactiveInfo = interactiveInfo;
    }

    public void setJudgeRule(JudgeRule judgeRule) {
        this.judgeRule = judgeRule;
    }

    public void setQuestionMode(QuestionMode mode) {
        questionMode = mode;
    }
}
