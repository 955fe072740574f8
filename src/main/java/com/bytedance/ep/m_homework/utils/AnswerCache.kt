/*
 * Holds the answer being edited for one question (text plus a list of media materials) and a map
 * of saved answers keyed by student paper and question. loadAnswer resets the working state, sets
 * the current key and fills content and models from the map or, failing that, from
 * StudentPaperManager. Callers then edit models through the add, remove and replace helpers and
 * write back with saveCurrent or saveCurrentAndPersist, which store a copy under the current key.
 * cacheFromPaper seeds the map without overwriting entries, and clearAll wipes everything; as one
 * process-wide object it tracks a single current question at a time.
 */
package com.bytedance.ep.m_homework.utils

import com.bytedance.ep.m_homework.model.toAnswerContent
import com.bytedance.ep.m_homework.model.AudioAnswer
import com.bytedance.ep.m_homework.model.AudioMaterial
import com.bytedance.ep.m_homework.model.ImageAnswer
import com.bytedance.ep.m_homework.model.ItemAnswerV2
import com.bytedance.ep.m_homework.model.Material
import com.bytedance.ep.m_homework.model.UploadState
import com.bytedance.ep.m_homework.model.VideoAnswer
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.StudentPaper

object AnswerCache {

    /**
     * Two keys are equal when both ids match, so a key rebuilt from the same ids finds the same
     * map entry.
     */
    class AnswerKey(
        private val studentPaperId: Long,
        val questionId: Long
    ) {

        /**
         * buildCourseParams takes this mutable map and adds the course id to it.
         */
        fun toParams(): HashMap<String, Any> = hashMapOf(
            "student_paper_id" to studentPaperId,
            "item_id" to questionId,
        )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AnswerKey) return false

            if (studentPaperId != other.studentPaperId) return false
            if (questionId != other.questionId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = studentPaperId.hashCode()
            result = 31 * result + questionId.hashCode()
            return result
        }

        override fun toString(): String {
            return "Key(studentPaperId=$studentPaperId, questionId=$questionId)"
        }

    }


    class AnswerValue(
        val content: String,
        val medias: List<Material>
    ) {

        /**
         * Splits medias by type: type 1 becomes videos, types 0 and 2 become images, and
         * AudioMaterial instances become audios with their name; a material matching none of these
         * is left out.
         */
        fun toItemAnswer(itemId: Long): ItemAnswerV2 {
            return ItemAnswerV2(
                questionId = itemId,
                content = this.content,
                videos = this.medias.copyModelList().map {
                    VideoAnswer(it.uri)
                },
                images = this.medias.copyModels().map {
                    ImageAnswer(it.uri)
                },
                audios = this.medias.filterSubtype().map {
                    AudioAnswer(
                        it.name,
                        it.uri
                    )
                }
            )
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AnswerValue) return false

            if (content != other.content) return false
            if (medias != other.medias) return false

            return true
        }

        override fun hashCode(): Int {
            var result = content.hashCode()
            result = 31 * result + medias.hashCode()
            return result
        }

        override fun toString(): String {
            return "AnswerValue(content=$content, medias=$medias)"
        }

    }

    private val answerCache = HashMap<AnswerKey, AnswerValue>()

    // 在一次作答周期内，客户端答题结果的临时缓存
    private val emptyKey = AnswerKey(-1, -1)
    /**
     * Stays at emptyKey (-1, -1) until loadAnswer runs, so saves or params built before then use
     * -1 ids.
     */
    private var currentKey: AnswerKey = emptyKey

    private var currentStudentPaperId = -1L

    /**
     * Working media list for the current question, grouped in the order set by sortModels.
     */
    val models = mutableListOf<Material>()
    var content: String = ""

    fun <T : Material> List<T>.filterByType(vararg type: Int): List<T> =
        filter { it.type in type }

    fun <T : Material> List<T>.copyModelList(): List<Material> =
        filterByType(1)

    fun <T : Material> List<T>.copyModels(): List<Material> =
        filterByType(0, 2)

    fun <T : Material> List<T>.filterSubtype(): List<AudioMaterial> = filterIsInstance<AudioMaterial>()

    /**
     * Any call with more than two types, no types, or a single 3 or unrecognised value returns the
     * whole list size; a request for 0 and 2, or a single 0 or 2, counts materials of types 0 and
     * 2.
     */
    fun countModelsByTypes(vararg type: Int) = when {
        type.size > 2 -> models.size
        type.size == 2 && 0 in type && 2 in type ->
            countByType() + countByType(0, 2)
        type.size == 1 -> when (type[0]) {
            0, 2 -> {
                countByType() + countByType(0, 2)
            }
            1 -> countByType()
            3 -> models.size
            else -> models.size
        }
        else -> models.size
    }

    fun getModelCount(): Int {
        return models.size
    }

    /**
     * With no arguments the type set is empty, so the count is 0.
     */
    fun countByType(vararg type: Int) = models.count { it.type in type }

    fun clearAll() {
        answerCache.clear()
        reset()
    }

    /**
     * toMutableList copies the list, so later edits to models leave the saved value unchanged.
     */
    fun saveCurrent() {
        val value = AnswerValue(content, models.toMutableList())
        answerCache[currentKey] = value
    }

    /**
     * Same as saveCurrent, but the value also goes to StudentPaperManager for the current question
     * before it is cached.
     */
    fun saveCurrentAndPersist() {
        val value = AnswerValue(content, models.toMutableList())
        StudentPaperManager.updateAnswerMedia(currentKey.questionId, value)
        answerCache[currentKey] = value
    }

    fun reset() {
        models.clear()
        content = ""
        currentKey = emptyKey
        currentStudentPaperId = -1
    }

    fun buildCourseParams(courseId: Long): MutableMap<String, Any> {
        val map = currentKey.toParams()
        map["course_id"] = courseId
        return map
    }

    /**
     * countByType() with no types returns 0, so the new model is inserted at the front of the
     * list.
     */
    fun addModel(model: Material) {
        val nextIndex = countByType()
        models.add(nextIndex, model)
    }

    /**
     * Answers that do not convert to content are skipped, and an existing entry for the same key
     * is kept, so a locally edited answer is not replaced by the paper's copy.
     */
    fun cacheFromPaper(paper: StudentPaper) {
        val paperId = paper.studentPaperId
        val answers = paper.studentAnswer?.answers
        if (null == answers || answers.isEmpty()) {
            return
        }
        for (answer in answers) {
            val value = answer.toAnswerContent() ?: continue
            val key = AnswerKey(paperId, answer.itemId)
            if (!answerCache.containsKey(key)) {
                answerCache[key] = value
            }
        }
    }

    /**
     * paperId goes into currentStudentPaperId while the key uses studentPaperId. If neither source
     * has an answer, the method returns with empty content and models but with currentKey already
     * set, so a later save lands under this question.
     */
    fun loadAnswer(paperId: Long, studentPaperId: Long, questionId: Long) {
        reset()
        currentStudentPaperId = paperId
        val key = AnswerKey(studentPaperId, questionId)
        currentKey = key
        val fromSaved = answerCache[key]
        // 优先使用缓存中的值，没有时再从已提交的作答中读取
        val value = fromSaved ?: StudentPaperManager.getStudentItemAnswer(questionId)?.let {
            it.toAnswerContent()
        } ?: return
        content = value.content
        models.addAll(value.medias)
        sortModels()
    }

    /**
     * True as soon as any material's upload state is Failure; an empty list gives false.
     */
    fun homeworkCompleted(): Boolean {
        return models.any {
            it.upload == UploadState.Failure
        }
    }

    /**
     * Rebuilds models as type 1 first, then types 0 and 2, then type 3, each group keeping its
     * relative order; a material of any other type is dropped. For example types [3, 0, 1] become
     * [1, 0, 3].
     */
    fun sortModels() {
        val modelList = mutableListOf<Material>().apply { addAll(models) }
        models.clear()
        models.addAll(modelList.filter { it.type == 1 })
        models.addAll(modelList.filter { it.type == 0 || it.type == 2 })
        models.addAll(modelList.filter { it.type == 3 })
    }

    fun removeModel(model: Material) {
        models.remove(model)
    }

    fun removeModelsByType(vararg type: Int) {
        // List minus removes every element equal to one in the filtered list.
        val remaining = models - models.filter { it.type in type }
        models.clear()
        models.addAll(remaining)
    }

    /**
     * Puts the given instance in the slot of the element equal to it; nothing changes if none is
     * equal.
     */
    fun replaceModel(model: Material) {
        val index = models.indexOf(model)
        if (index >= 0) {
            models[index] = model
        }
    }

    fun addAllAndSort(list: List<Material>) {
        models.addAll(list)
        sortModels()
    }

}
