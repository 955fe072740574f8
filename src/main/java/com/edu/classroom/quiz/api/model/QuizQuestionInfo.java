/*
 * Holds one quiz question: fields mapped from JSON by key name, plus local state for display and
 * for the user's answer. addAnswer and removeAnswer change the attached QuestionAnswerRecord's
 * selection set and recompute correctness against answerSet. They also edit the record's
 * per-question entity map and write that map back as JSON into the record's userAnswers. Both
 * methods dereference answerRecord directly, so setAnswerRecord must come first.
 * getPageIdOrDefault resolves a page id with a fallback to the caller's default.
 */
package com.edu.classroom.quiz.api.model;

import android.text.TextUtils;

import com.edu.classroom.base.utils.GsonHolder;
import com.edu.classroom.courseware.api.provider.entity.AnswerResult;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import edu.drariza.quiz.InteractiveQuestionType;
import edu.drariza.quiz.InteractiveStrategy;
import edu.drariza.quiz.QuestionMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuizQuestionInfo {

    /**
     * public, mapped from the JSON key "style"; option_layout is nested inside it.
     */
    @SerializedName("style")
    public QuestionStyle style;
    @SerializedName("question_id")
    private String questionId;
    @SerializedName("question_type")
    private String questionType;
    @SerializedName("content")
    private String content;
    @SerializedName("content_page_ids")
    private List<String> contentPageIds;
    @SerializedName("content_url_infos")
    private List<ContentUrlInfo> contentUrlInfos;
    @SerializedName("options")
    private String options;
    @SerializedName("answers")
    private String answers;
    @SerializedName("hint_text")
    private String hintText;
    @SerializedName("answer_page_ids")
    private List<String> answerPageIds;
    /**
     * Package-private and starts empty; setPageIds can replace it with null, which
     * getPageIdOrDefault handles.
     */
    List<String> pageIds = new ArrayList<>();

    /**
     * Local Use
     */
    public String ossBaseUrl = "http://assets.example/";
    /**
     * Appended to ossBaseUrl by getFullUrl.
     */
    private String ossKey;
    private int index;
    private int layoutMode;
    private QuestionAnswerRecord answerRecord;
    private Map<String, String> optionTexts = new HashMap<>();
    private int answerIndex;
    private int answerCount;
    private QuestionMode questionMode = QuestionMode.Static;

    /**
     * The correct answers, compared with the user's selection by isSameAnswerSet; null makes every
     * comparison false.
     */
    private Set<String> answerSet;

    /**
     * Per-option JSON strings keyed by the chosen option; addAnswer parses the entry for a choice
     * when the record has no entity map yet.
     */
    private Map<String, String> detailMap = new HashMap<>();
    /**
     * addAnswer and removeAnswer do not use this field; they work on the record's map through a
     * local variable of the same name.
     */
    private Map<String, AnswerResult> entityMap = new HashMap<>();
    private InteractiveStrategy interactiveStrategy;

    /**
     * Lists of PDF and image URLs mapped from the content_url_infos JSON array.
     */
    public static class ContentUrlInfo {
        @SerializedName("pdf_urls")
        private List<String> pdfUrls;
        @SerializedName("img_urls")
        private List<String> imgUrls;

        public List<String> getPdfUrls() {
            return pdfUrls;
        }

        public List<String> getImgUrls() {
            return imgUrls;
        }

        public void setPdfUrls(List<String> pdfUrls) {
            this.pdfUrls = pdfUrls;
        }

        public void setImgUrls(List<String> imgUrls) {
            this.imgUrls = imgUrls;
        }
    }

    public static class QuestionStyle {
        @SerializedName("option_layout")
        private int optionLayout;

        public void setOptionLayout(int optionLayout) {
            this.optionLayout = optionLayout;
        }
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPageIds() {
        return pageIds;
    }

    public QuestionAnswerRecord getAnswerRecord() {
        return answerRecord;
    }


    public Map<String, String> getOptionTexts() {
        return optionTexts;
    }

    public List<ContentUrlInfo> getContentUrlInfos() {
        return contentUrlInfos;
    }

    public String getOssKey() {
        return ossKey;
    }


    public String getQuestionType() {
        return questionType;
    }


    public Set<String> getAnswerSet() {
        return answerSet;
    }

    public Map<String, String> getDetailMap() {
        return detailMap;
    }


    public int getIndex() {
        return index;
    }

    /**
     * Uses Set.equals, which compares contents, not order or set type: a TreeSet {A,B} equals a
     * HashSet {B,A}. A null on either side gives false.
     */
    public boolean isSameAnswerSet(Set<String> set) {
        if (answerSet == null || set == null) {
            return false;
        }
        return answerSet.equals(set);
    }

    /**
     * Returns the record's own selection set, not a copy, so changes made through it change the
     * record; without a record it returns null.
     */
    public Set<String> getUserAnswers() {
        if (answerRecord != null) {
            return answerRecord.getSelectedAnswers();
        }
        return null;
    }

    /**
     * Plain string concatenation, so an ossKey that was never set adds the text null.
     */
    public String getFullUrl() {
        return ossBaseUrl + ossKey;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public @interface OptionLayout {

    }

    public void setSelectedIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setOssKey(String ossKey) {
        this.ossKey = ossKey;
    }


    public void setAnswerRecord(QuestionAnswerRecord answerRecord) {
        this.answerRecord = answerRecord;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    private InteractiveQuestionType interactiveType;

    public void setInteractiveType(InteractiveQuestionType interactiveType) {
        this.interactiveType = interactiveType;
    }


    public void setContentUrlInfos(List<ContentUrlInfo> contentUrlInfos) {
        this.contentUrlInfos = contentUrlInfos;
    }

    public void setDetailMap(Map<String, String> detailMap) {
        this.detailMap = detailMap;
    }

    public void setEntityMap(Map<String, AnswerResult> entityMap) {
        this.entityMap = entityMap;
    }


    public void setInteractiveStrategy(InteractiveStrategy interactiveStrategy) {
        this.interactiveStrategy = interactiveStrategy;
    }

    public void setAnswerSet(Set<String> answerSet) {
        this.answerSet = answerSet;
    }

    /**
     * Removes one choice, then recomputes isRight against answerSet.
     */
    public void removeAnswer(String selectedIndex) {
        answerRecord.removeSelectedAnswer(selectedIndex);

        // update correctness and the serialized answers
        answerRecord.setRight(isSameAnswerSet(answerRecord.getSelectedAnswers()));
        Map<String, com.edu.classroom.courseware.api.provider.entity.AnswerResult> entityMap = answerRecord.getCourseEntities();
        if (entityMap != null) {
            // The entity for this question is found by the record's questionText, not by
            // questionId.
            com.edu.classroom.courseware.api.provider.entity.AnswerResult entity = entityMap.get(answerRecord.getQuestionText());
            if (entity != null) {
                List<String> answerResult = entity.getAnswerResult();
                if (answerResult != null && !answerResult.isEmpty()) {
                    // For types "7" and "29" only this choice leaves the list: ["A","B"] minus "A"
                    // gives ["B"]. For any other type the whole list is cleared, whichever option
                    // was removed.
                    if (!"7".equals(questionType) && !"29".equals(questionType)) {
                        answerResult.clear();
                    } else {
                        answerResult.remove(selectedIndex);
                    }
                }
            }
            // userAnswers is rewritten only when an entity map exists; otherwise it keeps its
            // previous value.
            answerRecord.setUserAnswers(GsonHolder.INSTANCE.getGson().toJson(entityMap));
        }
    }

    public void setQuestionMode(QuestionMode mode) {
        questionMode = mode;
    }

    /**
     * Adds one choice, recomputes isRight, then updates the entity map and serializes it into
     * userAnswers.
     */
    public void addAnswer(String selectedIndex) {
        answerRecord.addSelectedAnswer(selectedIndex);

        // update correctness and the serialized answers
        answerRecord.setRight(isSameAnswerSet(answerRecord.getSelectedAnswers()));
        Map<String, com.edu.classroom.courseware.api.provider.entity.AnswerResult> entityMap = answerRecord.getCourseEntities();
        // On the first choice there is no map yet, so it is parsed from this option's detailMap
        // entry. In this branch the choice is not added to any entity list.
        if (entityMap == null) {
            String json = detailMap.get(selectedIndex);
            if (json == null) {
                // A missing detail entry is parsed as an empty string rather than passed to Gson
                // as null.
                json = "";
            }
            entityMap = GsonHolder.INSTANCE.getGson().fromJson(json, new TypeToken<HashMap<String, com.edu.classroom.courseware.api.provider.entity.AnswerResult>>() {
            }.getType());
            answerRecord.setCourseEntities(entityMap);
        } else {
            com.edu.classroom.courseware.api.provider.entity.AnswerResult entity = entityMap.get(answerRecord.getQuestionText());
            if (entity != null) {
                List<String> answerResults = entity.getAnswerResult();
                // An entity with no list gets a fresh one attached, so this choice is saved.
                if (answerResults == null) {
                    answerResults = new ArrayList<>();
                    entity.setAnswerResult(answerResults);
                }
                // Types "7" and "29" accumulate sorted choices: ["B"] plus "A" gives ["A","B"].
                // Any other type keeps a single choice: ["B"] plus "A" gives ["A"].
                if ("7".equals(questionType) || "29".equals(questionType)) {
                    answerResults.add(selectedIndex);
                    Collections.sort(answerResults);
                } else {
                    answerResults.clear();
                    answerResults.add(selectedIndex);
                }
            }
        }
        // Serialized on every call, even when no entity matched the question text.
        answerRecord.setUserAnswers(GsonHolder.INSTANCE.getGson().toJson(entityMap));
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setPageIds(List<String> pageIds) {
        this.pageIds = pageIds;
    }

    public void setOptionTexts(Map<String, String> optionTexts) {
        this.optionTexts = optionTexts;
    }

    /**
     * Falls back to the default for a null or empty list, an out-of-range index, or an empty id.
     * With ["p1",""], index 0 gives "p1", index 1 gives the default, and index 2 gives the
     * default.
     */
    public String getPageIdOrDefault(int defaultPageIndex, String defaultPageId) {
        if (pageIds == null || pageIds.isEmpty()) {
            return defaultPageId;
        }
        if (defaultPageIndex < 0 || defaultPageIndex > pageIds.size() - 1) {
            return defaultPageId;
        }
        if (TextUtils.isEmpty(pageIds.get(defaultPageIndex))) {
            return defaultPageId;
        } else {
            return pageIds.get(defaultPageIndex);
        }
    }

}
