/*
 * Models one homework question as received in JSON. It holds ids and the type, subject, grade,
 * department and difficulty codes, each paired with a text field ending in Des. It also holds the
 * content bundle (Bundler), a Portrait, tag lists and a StructQuestion. Gson fills every field
 * from its serialized name by writing fields directly, not through setters. snapshotId and the six
 * Des strings have setters that check PatchProxy.proxy through the shared changeQuickRedirect and
 * skip the store when it reports isSupported. All other fields are plain properties.
 */
package com.bytedance.ep.m_homework.model

import com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item.Portrait
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HomeworkItem : Serializable {
    @SerializedName("item_id")
    var itemId = 0L

    @SerializedName("snapshot_id")
    var snapshotId: String = ""
        set(value) {
            // This proxy call is only split over lines. It is the same guard as in the other
            // setters: when isSupported is true, the current value stays in place.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13193)
                    .isSupported
            ) {
                return
            }
            field = value
        }

    /**
     * itemType is a numeric code, and its readable text arrives separately in itemTypeDes. This
     * class does not keep the two in step, and the same holds for subject, grade, department,
     * difficulty and teachItemType with their Des fields.
     */
    @SerializedName("item_type")
    var itemType = 0 //题目类型

    @SerializedName("teach_item_type")
    var teachItemType = 0 //教研题目类型

    @SerializedName("subject")
    var subject = 0

    @SerializedName("subject_des")
    var subjectDes: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13190).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("grade")
    var grade = 0

    @SerializedName("grade_des")
    var gradeDes: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13192).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("department")
    var department = 0

    @SerializedName("department_des")
    var departmentDes: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13189).isSupported) {
                return
            }
            field = value
        }

    /**
     * bundler, portrait, attrTags, bankBusinessIds, tags and structQuestion stay null when their
     * keys are missing from the JSON. Callers must null-check them before use.
     */
    @SerializedName("bundler")
    var bundler: Bundler? = null

    @SerializedName("portrait")
    var portrait: Portrait? = null

    @SerializedName("attr_tags")
    var attrTags: ArrayList<String>? = null

    /**
     * createTime, catalogId, bookId and tagTreeId are Long and default to 0 when absent. itemId
     * and no are also Long, through their 0L initializers.
     */
    @SerializedName("create_time")
    var createTime: Long = 0

    @SerializedName("score")
    var score = 0

    @SerializedName("difficulty")
    var difficulty = 0

    @SerializedName("difficulty_des")
    var difficultyDes: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13195).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("item_type_des")
    var itemTypeDes: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13191).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("teach_item_type_des")
    var teachItemTypeDes: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 13194).isSupported) {
                return
            }
            field = value
        }

    @SerializedName("version")
    var version = 0

    @SerializedName("no")
    var no = 0L

    @SerializedName("bank_business_ids")
    var bankBusinessIds: ArrayList<Int>? = null

    @SerializedName("state")
    var state = 0

    @SerializedName("tags")
    var tags: ArrayList<Tag>? = null

    @SerializedName("catalog_id")
    var catalogId: Long = 0

    @SerializedName("book_id")
    var bookId: Long = 0

    @SerializedName("tag_tree_id")
    var tagTreeId: Long = 0

    @SerializedName("struct_question")
    var structQuestion: StructQuestion? = null

    @SerializedName("in_source")
    var inSource = 0

    /**
     * This is the single static redirect slot read by all seven guarded setters. It is null until
     * something assigns it.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
