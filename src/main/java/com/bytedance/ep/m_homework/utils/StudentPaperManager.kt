/*
 * Keeps one loaded StudentPaper and a local, editable list of per-question answer records
 * (ItemAnswerV2) in a process-wide singleton. updateStudentPaper has to run first: it stores the
 * paper, writes default true/false options into judgment-style questions, then rebuilds the answer
 * records from the paper's saved answers so that each question has one. The update* methods then
 * write the student's input into those records, keyed by question id. The getters read questions,
 * options, hints, reference answers and correction results, always from the first section of the
 * paper. clear drops both the paper and the records.
 */
package com.bytedance.ep.m_homework.utils

import android.content.Context
import android.text.TextUtils
import com.bytedance.ep.m_homework.R
import com.bytedance.ep.m_homework.model.AudioAnswer
import com.bytedance.ep.m_homework.model.ImageAnswer
import com.bytedance.ep.m_homework.model.ItemAnswerV2
import com.bytedance.ep.m_homework.model.RankImageUri
import com.bytedance.ep.m_homework.model.VideoAnswer
import com.bytedance.ep.rpc_idl.assist.StudentPaperUtils
import com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.Answer
import com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.OptionValue
import com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.StructQuestion
import com.bytedance.ep.rpc_idl.model.ep.modelpaper.Question
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.CorrectionResult
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.ItemAnswer
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.StudentPaper
import com.bytedance.ep.utils.LogHelper
import java.util.regex.Pattern

object StudentPaperManager {
    /**
     * Set only by updateStudentPaper and clear; every question, hint and correction lookup below
     * reads through it.
     */
    private var studentPaper: StudentPaper? = null
    // 本地维护的各题作答记录
    private var itemAnswers: MutableList<ItemAnswerV2> = mutableListOf()


    val paper: StudentPaper?
        get() = studentPaper

    /**
     * Returns the live list, so later edits show through it, but initItemAnswers can swap in a new
     * list that an earlier reference will not see.
     */
    val answers: List<ItemAnswerV2>
        get() = itemAnswers

    fun getStudentPaper(): StudentPaper? = studentPaper

    fun getItemAnswers(): List<ItemAnswerV2> = itemAnswers

    /**
     * Status 2 picks the homework lesson and any other value picks the preview lesson; a null
     * anywhere on the chain gives null.
     */
    fun getLessonSchema(paperStatus: Int): String? {
        val lesson = if (paperStatus == 2) {
            studentPaper?.paper?.relation?.lessonInfo?.homework
        } else {
            studentPaper?.paper?.relation?.lessonInfo?.preview
        }
        return lesson?.schema
    }

    /**
     * The record's questionType is forced to 1 here, whatever answer type the question declares.
     */
    fun updateImageUris(itemId: Long, rankImageUris: List<RankImageUri>) {
        val answer = getItemAnswer(itemId) ?: getOrCreateItemAnswer(itemId)
        answer.imageUris = rankImageUris
        answer.questionType = 1
    }

    /**
     * The record is marked as type 3 and all three media lists are replaced wholesale from
     * value.medias, split by the AnswerCache helpers; the text content is overwritten as well.
     */
    fun updateAnswerMedia(itemId: Long, value: AnswerCache.AnswerValue) {
        val answer = getItemAnswer(itemId) ?: getOrCreateItemAnswer(itemId)
        answer.questionType = 3
        answer.videos = with(AnswerCache) { value.medias.copyModelList() }.map { VideoAnswer(it.uri) }
        answer.images = with(AnswerCache) { value.medias.copyModels() }.map { ImageAnswer(it.uri) }
        answer.audios = with(AnswerCache) { value.medias.filterSubtype() }
                            .map { AudioAnswer(it.name, it.uri) }
        answer.content = value.content
    }

    /**
     * Upserts one sub-answer of a question, keyed by answerId. A record that has no answerList yet
     * first gets one blank slot per expected sub-answer, so that every slot exists before any is
     * filled.
     */
    fun updateAnswer(itemId: Long, answerId: Long, content: String) {
        val itemAnswer = getItemAnswer(itemId) ?: getOrCreateItemAnswer(itemId)
        val question = getQuestions(false)?.firstOrNull {
            it.itemId == itemId
        }
        if (itemAnswer.answerList == null) {
            itemAnswer.answerList = ArrayList()

            // The slot count defaults to the number of sub-questions; a question that is missing
            // gives 0 slots.
            var answerSize = question?.item?.structQuestion?.questions?.size ?: 0

            // A type 43 item with no sub-questions holds one judgment answer, so it gets a single
            // slot.
            if (question?.item?.structQuestion?.questions.isNullOrEmpty() && question?.item?.itemType == 43) {
                answerSize = 1
            }

            // When the helper reports more answers than options, the count becomes the option
            // count; for example, 4 answers with 2 options give 2 slots.
            if (HomeworkUtils.hasMoreAnswersThanOptions(question)) {
                answerSize = question?.item?.structQuestion?.options?.size
                    ?: 0
            }

            for (index in 0 until answerSize) {
                // Slot ids come from the top-level answers by index when there are any; otherwise
                // from each sub-question's first answer. A missing uid becomes 0.
                val subQuestionAnswerId: Long = if (!question?.item?.structQuestion?.answers.isNullOrEmpty()) {
                    question?.item?.structQuestion?.answers?.get(index)?.uid ?: 0
                } else {
                    question?.item?.structQuestion?.questions?.get(index)?.answers?.get(0)?.uid ?: 0
                }
                itemAnswer.answerList!!.add(
                    com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.Answer(subQuestionAnswerId, "")
                )
            }
        }
        val answer = itemAnswer.answerList!!.firstOrNull {
            it.answerId == answerId
        }
        // The first entry with this id is removed and a fresh one is appended, so the updated
        // answer moves to the end of answerList.
        answer?.let(itemAnswer.answerList!!::remove)
        itemAnswer.answerList!!.add(com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.Answer(answerId, content))
    }

    fun updateStudentPaper(context: Context, paper: StudentPaper?) {
        // Assignment comes first because fillQuestionOptions and initItemAnswers both read
        // questions through studentPaper.
        this.studentPaper = paper
        // Options are filled before the records are built because slot counts in
        // createItemAnswerForQuestion can depend on the option count.
        fillQuestionOptions(context)
        initItemAnswers()

        // 先判断是否是全局待更新试卷
        if (studentPaper?.paperId == paper?.paperId && (studentPaper?.paperId ?: 0L) > 0 && paper != null) {
            // 更新试卷需要的成员字段
            studentPaper?.judgeResult = paper.judgeResult
            studentPaper?.studentPaperStatus = paper.studentPaperStatus
            studentPaper?.accuracy = paper.accuracy
        }
    }

    /**
     * Changes the paper's question objects in place. Type 43 items always have their options
     * replaced. Other special answer types only get defaults where options are missing.
     */
    private fun fillQuestionOptions(context: Context) {
        val questions = getQuestions()
        if (questions.isNullOrEmpty()) {
            return
        }
        questions.forEach { question ->
            if (question.item?.itemType == 43) {
                // Each call builds a fresh list, so questions and sub-questions never share option
                // instances.
                question.item?.structQuestion?.options =
                    buildDefaultOptions(context.applicationContext)
                if (HomeworkUtils.hasSubQuestionAnswers(question)) {
                    question.item?.structQuestion?.questions?.forEach {
                        it.options = buildDefaultOptions(context.applicationContext)
                    }
                }
            } else if (HomeworkUtils.hasSpecialAnswerType(question)) {
                val options = question.item?.structQuestion?.options
                // An empty top-level list counts as missing; sub-questions are filled only when
                // their options are null.
                if (options.isNullOrEmpty()) {
                    if (HomeworkUtils.hasSubQuestionAnswers(question)) {
                        question.item?.structQuestion?.questions?.forEach {
                            if (it.options == null) {
                                it.options = buildDefaultOptions(context)
                            }
                        }
                    } else {
                        question.item?.structQuestion?.options = buildDefaultOptions(context)
                    }
                }
            }
        }
    }

    /**
     * Turns the stored answer key into option display text. For example, a type 43 answer stored
     * as "1" yields the judge_true_text string. hasSubQuestion is passed as the withoutCorrect
     * filter, so when it is true, itemIndex counts only the questions that remain after that
     * filter.
     */
    fun getSelectedOptionValue(hasSubQuestion: Boolean, itemIndex: Int, subItemIndex: Int): String {
        var value = ""
        val question = getQuestion(itemIndex, hasSubQuestion)
        val structItem = getStructQuestion(itemIndex, subItemIndex, hasSubQuestion)
        val item = question?.item
        if (item != null && structItem != null) {
            val options = structItem.options
            if (options.isNullOrEmpty()) {
                return ""
            }
            // A negative subItemIndex means the question has no sub-question selected and falls
            // back to the first option and first answer; a sub-question uses its own first option
            // and answer, and type 43 items share the single default option.
            val isSubQuestion = structItem !== item.structQuestion
            val option = if (subItemIndex < 0 || isSubQuestion || item.itemType == 43) {
                options[0]
            } else {
                options[subItemIndex]
            }
            val structAnswers = structItem.answers
            if (structAnswers.isNullOrEmpty()) {
                return ""
            }
            // The answer slot follows the same rule as the option, except that type 43 items do
            // not force index 0 here.
            val answerId = if (subItemIndex < 0 || isSubQuestion) {
                structAnswers[0].uid
            } else {
                structAnswers[subItemIndex].uid
            }
            // Searches the local records rather than the saved server answers, so unsaved edits
            // are reflected.
            val itemAnswerExist = answers.firstOrNull {
                it.questionId == (question?.item?.itemId ?: 0L)
            }
            val answerExist = itemAnswerExist?.answerList?.firstOrNull {
                it.answerId == answerId
            }
            if (TextUtils.isEmpty(answerExist?.text)) {
                return ""
            }
            // If no option value matches the stored key, the empty string is returned.
            value = option.optionValues?.firstOrNull {
                it.key == answerExist!!.text
            }?.value ?: value
        }
        return value
    }

    fun getAccuracy(): String {
        return studentPaper?.accuracy ?: ""
    }

    /**
     * The list is cleared in place, so any list obtained earlier through answers also becomes
     * empty.
     */
    fun clear() {
        this.studentPaper = null
        this.itemAnswers.clear()
        HomeworkInitializer.clearCache()
    }

    fun getStudentPaperStatus(): Int? {
        return studentPaper?.studentPaperStatus
    }

    /**
     * Saved answers, when present, replace the list with converted records; when the paper has
     * none, the current list is kept. Every question then gets a record through
     * getOrCreateItemAnswer.
     */
    private fun initItemAnswers() {
        this.studentPaper?.studentAnswer?.answers?.map {
            with(HomeworkUtils) { it.toAnswerV2() }
        }?.toMutableList()?.let {
            this.itemAnswers = it
        }

        getQuestions(false)?.forEach {
            getOrCreateItemAnswer(it.itemId)
        }
    }

    /**
     * Statuses 3, 4 and 5 count as graded; null and every other value do not.
     */
    val isGraded: Boolean
        get() {
            val status = getStudentPaperStatus()
            return status == 3
                    || status == 5
                    || status == 4
        }

    /**
     * Editing is blocked only when adminStatus is 1 and the first section has at least one
     * question.
     */
    val canEditPaper: Boolean
        get() {
            if (studentPaper?.paper?.adminStatus == 1) {
                if (studentPaper?.paper?.sectionList?.firstOrNull()?.questions?.isNullOrEmpty() == false) {
                    return false
                }
            }
            return true
        }

    val hasWrongAnswers: Boolean
        get() {
            // The return inside forEach leaves the getter on the first result whose
            // itemCorrectStatus is 2 or 3.
            studentPaper?.judgeResult?.judgeResult?.forEach {
                if (it.itemCorrectStatus == 3
                    || it.itemCorrectStatus == 2) {
                    return true
                }
            }
            return false
        }

    /**
     * Used for answer types 1 and 3 alike, so both get questionType 1 and no answerList.
     */
    private fun createItemAnswer(itemId: Long): ItemAnswerV2 {
        val useAnswer = ItemAnswerV2()
        useAnswer.apply {
            questionType = 1
            questionId = itemId
        }
        return useAnswer
    }

    /**
     * Reads the answers saved on the paper, not the local records edited by the update methods.
     */
    fun getStudentItemAnswer(itemId: Long?): ItemAnswer? {
        if (itemId == null) {
            return null
        }
        val itemAnswer = studentPaper?.studentAnswer?.answers ?: return null
        return itemAnswer.firstOrNull {
            it.itemId == itemId
        }
    }

    /**
     * Any new record is appended to itemAnswers, so later getItemAnswer calls find it. Answer type
     * 2 gets pre-filled slots, types 1 and 3 get a type 1 record, and any other type (0 when the
     * question is unknown) is copied into questionType.
     */
    private fun getOrCreateItemAnswer(itemId: Long): ItemAnswerV2 {
        // 先找已有的作答记录
        val itemAnswerExist = getItemAnswer(itemId)
        if (itemAnswerExist != null) {
            return itemAnswerExist
        }

        val question = getQuestions(false)?.firstOrNull {
            it.itemId == itemId
        }

        val useAnswer = when {
            question != null && question.questionAnswerType == 2 -> {
                createItemAnswerForQuestion(question, itemId)
            }
            question?.questionAnswerType == 1 || question?.questionAnswerType == 3 -> {
                createItemAnswer(itemId)
            }
            else -> {
                ItemAnswerV2().apply {
                    questionType = question?.questionAnswerType ?: 0
                    questionId = itemId
                }
            }
        }
        itemAnswers.add(useAnswer)
        return useAnswer
    }

    /**
     * Builds one option with id 0 and two values: key "1" with the true text and key "0" with the
     * false text. getSelectedOptionValue matches stored answer text against these keys.
     */
    private fun buildDefaultOptions(context: Context): ArrayList<com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.Option> {
        val options = arrayListOf<com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.Option>()

        val optionValues = ArrayList<OptionValue>()
        optionValues.add(
            OptionValue(
                "1",
                context.resources.getString(R.string.judge_true_text)
            )
        )
        optionValues.add(
            OptionValue(
                "0",
                context.resources.getString(R.string.judge_false_text)
            )
        )
        val option = com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.Option(
            0,
            optionValues
        )
        options.add(option)
        return options
    }

    /**
     * Linear search; if two records share an id, the first one wins.
     */
    fun getItemAnswer(itemId: Long?): ItemAnswerV2? {
        if (itemId == null) {
            return null
        }
        return itemAnswers.firstOrNull {
           it.questionId == itemId
        }
    }

    /**
     * Content with sub-questions is returned unchanged. Otherwise empty answer placeholder tags
     * are removed; a tag with text inside it, or with whitespace in its id value, does not match
     * the pattern.
     */
    private fun getPlainContent(structQuestion: StructQuestion): String? {
        if (StudentPaperUtils.hasSubQuestions(structQuestion)) {
            return buildString { append(structQuestion.content) }
        } else {
            // <answer id="-1"></answer>
            val pattern = Pattern.compile("<answer id=\\S*></answer>")
            return pattern.matcher(structQuestion.content).replaceAll("")
        }
    }

    /**
     * For choice questions subItemIndex is ignored: the main hint and each non-empty sub-question
     * hint are joined, one per line. For example, main hint "A" with "B" on the second
     * sub-question gives "A", a line break, "（2）B", a line break.
     */
    fun getHint(question: Question?, subItemIndex: Int): String {
        val structItem = question?.item?.structQuestion ?: return ""
        if (HomeworkUtils.isChoiceQuestion(question)) {
            val result = StringBuilder()
            if (!structItem.hint.isNullOrEmpty()) {
                result.append(structItem.hint).append(System.lineSeparator())
            }
            if (StudentPaperUtils.hasSubQuestions(structItem)) {
                structItem.questions?.forEachIndexed { index, structQuestion ->
                    if (!structQuestion.hint.isNullOrEmpty()) {
                        result.append("（${index + 1}）").append(structQuestion.hint).append(System.lineSeparator())
                    }
                }
            }
            return result.toString()
        } else if (HomeworkUtils.isSpecialTeachItem(question)) {
            val subItemCount = structItem.answers?.count() ?: 0
            if (subItemIndex in 0 until subItemCount) {
                return structItem.answers?.get(subItemIndex)?.hint ?: ""
            }
        } else if (StudentPaperUtils.hasSubQuestions(structItem)) {
            val subItemCount = structItem.questions?.count() ?: 0
            if (subItemIndex in 0 until subItemCount) {
                return structItem.questions?.get(subItemIndex)?.hint ?: ""
            }
        } else {
            val subItemCount = structItem.answers?.count() ?: 0
            // Per-answer hints are used only when there are more answers than options.
            if (subItemCount > (structItem.options?.count() ?: 0)) {
                val subItemCount = structItem.answers?.count() ?: 0
                if (subItemIndex in 0 until subItemCount) {
                    return structItem.answers?.get(subItemIndex)?.hint ?: ""
                }
            }
        }
        return structItem.hint ?: ""
    }

    /**
     * With withoutCorrect, the questions judged correct (itemCorrectStatus 1) or with judgeStatus
     * 3 are dropped. Questions with no correction result are kept. Indices into the filtered list
     * differ from indices into the full list.
     */
    fun getQuestions(
        withoutCorrect: Boolean = false,
    ): List<Question>? {
        var questions = studentPaper?.paper?.sectionList?.firstOrNull()?.questions
        if (withoutCorrect) {
            // 排除已答对或判题出错的题目
            return questions?.filter { question ->
                (getCorrectionResult(question.item?.itemId)
                    ?.itemCorrectStatus != 1)
            }?.filter { question ->
                (getCorrectionResult(question.item?.itemId)?.judgeStatus
                        != 3)
            }
        } else {
            return questions
        }
    }

    /**
     * An index out of range, or a paper with no questions, gives null.
     */
    fun getQuestion(itemIndex: Int, withoutCorrect: Boolean = false): Question? {
        return getQuestions(withoutCorrect)?.getOrNull(itemIndex)
    }

    private fun getStructQuestion(
        itemIndex: Int,
        subItemIndex: Int,
        withoutCorrect: Boolean,
    ): StructQuestion? {
        val question = getQuestion(itemIndex, withoutCorrect)
        // A sub-question is returned only for a non-negative index on a question that has
        // sub-questions; every other case returns the item's own structQuestion.
        if (subItemIndex >= 0 && HomeworkUtils.hasSubQuestions(question)) {
            return HomeworkUtils.getSubQuestion(question, subItemIndex)
        } else if (HomeworkUtils.isSpecialTeachItem(question)) {
            return question?.item?.structQuestion
        }
        return question?.item?.structQuestion
    }

    fun getQuestionById(
        itemId: Long,
        withoutCorrect: Boolean,
    ): Question? {
        return getQuestions(withoutCorrect)?.firstOrNull {
            it.item?.itemId == itemId
        }
    }


    /**
     * The lookup uses the list's indexOf, and gives -1 for a null question, an empty paper or a
     * question not in the list.
     */
    fun getQuestionIndex(
        question: Question?,
        withoutCorrect: Boolean,
    ): Int {
        return getQuestions(withoutCorrect)?.indexOf(question ?: return -1) ?: -1
    }

    /**
     * Pre-fills blank slots with the same counting rules as updateAnswer. The null check always
     * passes because the record has just been created.
     */
    private fun createItemAnswerForQuestion(question: Question, questionId: Long): ItemAnswerV2 {
        val useAnswer = ItemAnswerV2()
        useAnswer.apply {
            questionType = 2
            this.questionId = questionId
        }
        if (useAnswer.answerList == null) {
            useAnswer.answerList = ArrayList()

            var answerSize = question.item?.structQuestion?.questions?.size ?: 0

            if (question.item?.structQuestion?.questions.isNullOrEmpty() && question.item?.itemType == 43) {
                answerSize = 1
            }
            if (HomeworkUtils.hasMoreAnswersThanOptions(question)) {
                answerSize = (question.item?.structQuestion?.options
                    ?: emptyList()).size
            }
            for (index in 0 until answerSize) {
                val subQuestionAnswerId: Long = if (!question.item?.structQuestion?.answers.isNullOrEmpty()) {
                    question.item?.structQuestion?.answers?.get(index)?.uid ?: 0
                } else {
                    question.item?.structQuestion?.questions?.get(index)?.answers?.get(0)?.uid ?: 0
                }
                useAnswer.answerList!!.add(
                    com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.Answer(subQuestionAnswerId, "")
                )
            }
        }
        return useAnswer
    }

    /**
     * Returns the reference answer from the question definition. A negative index falls back to
     * the first top-level answer. When there are no top-level answers, the sub-question's first
     * answer is used instead.
     */
    fun getAnswer(itemIndex: Int, subItemIndex: Int, isSpecialGroup: Boolean): Answer? {
        val question = getQuestion(itemIndex, isSpecialGroup)
        val structQuestion = question?.item?.structQuestion
        if (!structQuestion?.answers.isNullOrEmpty()) {
            return when {
                subItemIndex >= 0 -> {
                    structQuestion?.answers?.get(subItemIndex)
                }
                else -> {
                    structQuestion?.answers?.get(0)
                }
            }
        } else if (HomeworkUtils.hasSubQuestionAnswers(question) && structQuestion != null) {
            return structQuestion.questions?.get(subItemIndex)?.answers?.get(0)
        }
        return null
    }

    /**
     * Only choice questions produce text; everything else returns null.
     */
    fun getAnswerText(
        itemIndex: Int,
        isSpecialGroup: Boolean,
    ): String? {
        val question = getQuestion(itemIndex, isSpecialGroup)
        if (HomeworkUtils.isChoiceQuestion(question)) {
            // 有子题时逐题拼接答案
            val subQuestions = question?.item?.structQuestion?.questions
            if (!subQuestions.isNullOrEmpty()) {
                val builder = StringBuilder()
                // Each sub-question adds a line break, even when it has no answer. For example,
                // answers "A" and "B" on the first two of three sub-questions give "(1)A", "(2)B"
                // and an empty last line.
                for (index in 0 until subQuestions.size) {
                    if (subQuestions.get(index).answers?.isNotEmpty() == true) {
                        val itemString = buildString {
                            subQuestions.get(index).answers?.get(0)?.answerRes?.forEach {
                                append(it)
                            }
                        }
                        if (itemString.isNotEmpty()) {
                            builder.append("(${index + 1})").append(itemString)
                        }
                    }
                    builder.append(System.lineSeparator())
                }
                return builder.toString()
            }
            val answers = question?.item?.structQuestion?.answers
            if (!answers.isNullOrEmpty()) {
                // Without sub-questions, the first answer's answerRes parts are joined with no
                // separator.
                return buildString {
                    answers?.get(0)?.answerRes?.forEach {
                        append(it)
                    }
                }
            }
        }
        return null
    }

    private fun getSubQuestionContent(
        structQuestion: StructQuestion,
        subItemIndex: Int,
    ): String {
        // A negative index, or a question without sub-questions, gives the whole content; a
        // missing sub-question gives "".
        return if (StudentPaperUtils.hasSubQuestions(structQuestion)
            && subItemIndex >= 0) {
            StudentPaperUtils.getSubQuestion(structQuestion, subItemIndex)?.content ?: ""
        } else {
            structQuestion.content ?: ""
        }
    }

    /**
     * Answer type 1 uses the content with placeholder tags stripped; other types use the
     * sub-question's or the whole question's content. A null question or a missing structQuestion
     * gives "".
     */
    fun getAnswerContent(question: Question?, subItemIndex: Int = -1): String {
        val questionAnswerType = question?.questionAnswerType ?: return ""
        return if (questionAnswerType == 1)
            getPlainContent(question.item?.structQuestion ?: return "") ?: ""
        else
            getSubQuestionContent(question.item?.structQuestion ?: return "", subItemIndex)
    }

    /**
     * Without sub-questions the top-level options are returned whatever the index; with
     * sub-questions, an index outside their range gives null.
     */
    fun getOptions(question: Question?, subItemIndex: Int): List<com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.Option>? {
        val structQuestion = question?.item?.structQuestion ?: return null
        if (structQuestion.questions.isNullOrEmpty()) {
            return structQuestion.options
        } else {
            val options = if (subItemIndex < 0 || subItemIndex >= structQuestion.questions?.size ?: 0) {
                null
            } else {
                StudentPaperUtils.getSubQuestion(structQuestion, subItemIndex)?.options
            }
            return options
        }
    }

    /**
     * Matches the first judge result with this itemId; a null id, or a paper without results,
     * gives null.
     */
    fun getCorrectionResult(itemId: Long?): CorrectionResult? {
        if (itemId == null) {
            return null
        }
        return studentPaper?.judgeResult?.judgeResult?.firstOrNull {
            it.itemId == itemId
        }
    }

    fun hasCorrectionResult(question: Question?): Boolean {
        return getCorrectionResult(question?.item?.itemId) != null
    }

    /**
     * Only judgeStatus 1 or 2 count; a missing result counts as false.
     */
    fun isIncorrect(question: Question?): Boolean {
        val jugeStatus = getCorrectionResult(question?.item?.itemId)?.judgeStatus
        return jugeStatus == 1
                || jugeStatus == 2
    }

    /**
     * judgeStatus 3 maps to 4 before anything else. If the caller says the item is answered but
     * HomeworkUtils disagrees, 0 is returned and logged. Otherwise the result's itemCorrectStatus
     * is returned, or 4 when there is no result.
     */
    fun getItemCorrectStatus(itemId: Long?, isAnswered: Boolean): Int {
        val correctionResult = getCorrectionResult(itemId)
        if (correctionResult?.judgeStatus == 3) {
            return 4
        }
        if (isAnswered) {
            if (!with(HomeworkUtils) { itemId.isAnswered() }) {
                LogHelper.debug(
                    "HomeDataManager",
                    " itemId $itemId 被判断为未作答"
                )
                return 0
            }
        }
        return correctionResult?.itemCorrectStatus ?: 4
    }
}
