/*
 * Item holds one record whose fields Gson fills from snake_case JSON keys named in each
 * SerializedName annotation. Every constructor parameter has a default, so Kotlin also emits a
 * no-argument constructor, and keys absent from the JSON keep their defaults: 0, false or null.
 * The hand-written equals, hashCode and toString replace the data class versions but still cover
 * every constructor property, in declaration order. Java serialization writes the whole object
 * graph, so each non-null nested value, such as modifier, bundler or the list elements, must
 * itself be serializable or writeObject throws NotSerializableException.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.common.Modifier
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * JvmField exposes each property as a public mutable Java field with no getter or setter. Because
 * every property is a var and feeds hashCode, changing one after the Item is put in a HashSet or
 * used as a HashMap key leaves it stored under its old hash, so lookups miss it.
 */
data class Item(
    @JvmField @SerializedName(value = "item_id") var itemId: Long = 0L,
    @JvmField @SerializedName(value = "book_id") var bookId: Long = 0L,
    @JvmField @SerializedName(value = "catalog_id") var catalogId: Long = 0L,
    @JvmField @SerializedName(value = "no") var no: Int = 0,
    @JvmField @SerializedName(value = "subject") var subject: Int = 0,
    @JvmField @SerializedName(value = "grade") var grade: Int = 0,
    @JvmField @SerializedName(value = "department") var department: Int = 0,
    @JvmField @SerializedName(value = "item_type") var itemType: Int = 0,
    @JvmField @SerializedName(value = "teach_item_type") var teachItemType: Int = 0,
    @JvmField @SerializedName(value = "state") var state: Int = 0,
    @JvmField @SerializedName(value = "version") var version: Int = 0,
    @JvmField @SerializedName(value = "in_source") var inSource: Int = 0,
    @JvmField @SerializedName(value = "tag_tree_id") var tagTreeId: Long = 0L,
    @JvmField @SerializedName(value = "snapshot_id") var snapshotId: String? = null,
    @JvmField @SerializedName(value = "create_time") var createTime: Int = 0,
    @JvmField @SerializedName(value = "difficulty") var difficulty: Int = 0,
    @JvmField @SerializedName(value = "bank_business_ids") var bankBusinessIds: List<Int>? = null,
    @JvmField @SerializedName(value = "modifier") var modifier: Modifier? = null,
    @JvmField @SerializedName(value = "score") var score: Double = 0.0,
    @JvmField @SerializedName(value = "personal") var personal: Boolean = false,
    @JvmField @SerializedName(value = "bundler") var bundler: Bundler? = null,
    @JvmField @SerializedName(value = "struct_question") var structQuestion: StructQuestion? = null,
    @JvmField @SerializedName(value = "points") var points: List<ItemPoint>? = null,
    @JvmField @SerializedName(value = "tags") var tags: List<Tag>? = null,
    @JvmField @SerializedName(value = "videos") var videos: List<Video>? = null,
    @JvmField @SerializedName(value = "portrait") var portrait: Portrait? = null,
    @JvmField @SerializedName(value = "dup_group") var dupGroup: DupGroup? = null,
    @JvmField @SerializedName(value = "audit") var audit: Audit? = null,
    @JvmField @SerializedName(value = "subject_des") var subjectDes: String? = null,
    @JvmField @SerializedName(value = "grade_des") var gradeDes: String? = null,
    @JvmField @SerializedName(value = "department_des") var departmentDes: String? = null,
    @JvmField @SerializedName(value = "item_type_des") var itemTypeDes: String? = null,
    @JvmField @SerializedName(value = "teach_item_type_des") var teachItemTypeDes: String? = null,
    @JvmField @SerializedName(value = "difficulty_des") var difficultyDes: String? = null,
    @JvmField @SerializedName(value = "attr_tags") var attrTags: List<String>? = null,
    @JvmField @SerializedName(value = "business_tags") var businessTags: List<String>? = null,
    @JvmField @SerializedName(value = "objective_tags") var objectiveTags: List<ObjectiveTag>? = null
) : Serializable {
    companion object {
        /**
         * Java deserialization rejects a stream whose recorded UID differs from this value, so
         * keep it unless stored streams should stop loading.
         */
        private const val serialVersionUID: Long = 1L
    }

    // Two Items are equal only when all 37 properties match, with the cheap numeric fields
    // compared first so most mismatches exit early.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Data classes are final, so this type check admits only Item itself and equality stays
        // symmetric.
        if (other !is Item) return false
        if (itemId != other.itemId) return false
        if (bookId != other.bookId) return false
        if (catalogId != other.catalogId) return false
        if (no != other.no) return false
        if (subject != other.subject) return false
        if (grade != other.grade) return false
        if (department != other.department) return false
        if (itemType != other.itemType) return false
        if (teachItemType != other.teachItemType) return false
        if (state != other.state) return false
        if (version != other.version) return false
        if (inSource != other.inSource) return false
        if (tagTreeId != other.tagTreeId) return false
        if (snapshotId != other.snapshotId) return false
        if (createTime != other.createTime) return false
        if (difficulty != other.difficulty) return false
        // Lists compare by the standard List contract: same size and pairwise equal elements in
        // the same order, so a reordered tag list is unequal, and null equals only null.
        if (bankBusinessIds != other.bankBusinessIds) return false
        if (modifier != other.modifier) return false
        // Calling equals on the Double uses total-order semantics instead of IEEE ==: NaN equals
        // NaN, while 0.0 and -0.0 differ. This matches score.hashCode(), which hashes the bit
        // pattern, so equal objects keep equal hashes.
        if (!score.equals(other.score)) return false
        if (personal != other.personal) return false
        if (bundler != other.bundler) return false
        if (structQuestion != other.structQuestion) return false
        if (points != other.points) return false
        if (tags != other.tags) return false
        if (videos != other.videos) return false
        if (portrait != other.portrait) return false
        if (dupGroup != other.dupGroup) return false
        if (audit != other.audit) return false
        if (subjectDes != other.subjectDes) return false
        if (gradeDes != other.gradeDes) return false
        if (departmentDes != other.departmentDes) return false
        if (itemTypeDes != other.itemTypeDes) return false
        if (teachItemTypeDes != other.teachItemTypeDes) return false
        if (difficultyDes != other.difficultyDes) return false
        if (attrTags != other.attrTags) return false
        if (businessTags != other.businessTags) return false
        if (objectiveTags != other.objectiveTags) return false
        return true
    }

    // The hash folds each property into a running value with the multiplier 31 in the same order
    // as equals. Int arithmetic overflows and wraps silently, which is expected here.
    override fun hashCode(): Int {
        // Long.hashCode XORs the high and low 32-bit halves. itemId 5 gives 5, while itemId
        // 4294967296 (2^32) gives 1 xor 0 = 1, so large ids can collide with small ones.
        var hashCode = itemId.hashCode()
        hashCode = 31 * hashCode + bookId.hashCode()
        hashCode = 31 * hashCode + catalogId.hashCode()
        // Int properties are added directly, because an Int hashes to itself.
        hashCode = 31 * hashCode + no
        hashCode = 31 * hashCode + subject
        hashCode = 31 * hashCode + grade
        hashCode = 31 * hashCode + department
        hashCode = 31 * hashCode + itemType
        hashCode = 31 * hashCode + teachItemType
        hashCode = 31 * hashCode + state
        hashCode = 31 * hashCode + version
        hashCode = 31 * hashCode + inSource
        hashCode = 31 * hashCode + tagTreeId.hashCode()
        // A null reference contributes 0, so null and a value whose own hash is 0 weigh the same
        // here, and equals still tells them apart.
        hashCode = 31 * hashCode + (snapshotId?.hashCode() ?: 0)
        hashCode = 31 * hashCode + createTime
        hashCode = 31 * hashCode + difficulty
        hashCode = 31 * hashCode + (bankBusinessIds?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (modifier?.hashCode() ?: 0)
        hashCode = 31 * hashCode + score.hashCode()
        // Booleans count as 1 or 0 rather than the 1231 or 1237 that Java's Boolean.hashCode uses.
        // Only consistency with equals matters.
        hashCode = 31 * hashCode + if (personal) 1 else 0
        hashCode = 31 * hashCode + (bundler?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (structQuestion?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (points?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (tags?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (videos?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (portrait?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (dupGroup?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (audit?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (subjectDes?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (gradeDes?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (departmentDes?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (itemTypeDes?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (teachItemTypeDes?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (difficultyDes?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (attrTags?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (businessTags?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (objectiveTags?.hashCode() ?: 0)
        return hashCode
    }

    // The string includes every property, and nested objects and lists appear through their own
    // toString; a null prints as "null". Large lists such as points or videos can make this output
    // long.
    override fun toString(): String {
        return "Item(itemId=$itemId, bookId=$bookId, catalogId=$catalogId, no=$no, subject=$subject, grade=$grade, department=$department, itemType=$itemType, teachItemType=$teachItemType, state=$state, version=$version, inSource=$inSource, tagTreeId=$tagTreeId, snapshotId=$snapshotId, createTime=$createTime, difficulty=$difficulty, bankBusinessIds=$bankBusinessIds, modifier=$modifier, score=$score, personal=$personal, bundler=$bundler, structQuestion=$structQuestion, points=$points, tags=$tags, videos=$videos, portrait=$portrait, dupGroup=$dupGroup, audit=$audit, subjectDes=$subjectDes, gradeDes=$gradeDes, departmentDes=$departmentDes, itemTypeDes=$itemTypeDes, teachItemTypeDes=$teachItemTypeDes, difficultyDes=$difficultyDes, attrTags=$attrTags, businessTags=$businessTags, objectiveTags=$objectiveTags)"
    }
}
