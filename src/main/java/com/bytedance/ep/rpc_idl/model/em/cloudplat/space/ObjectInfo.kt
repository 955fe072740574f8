/*
 * Holds one object record read from or written to JSON. Each Kotlin property is bound to a
 * snake_case key through Gson's SerializedName and is exposed to Java as a plain public field.
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * so keys missing from the JSON keep their defaults (null, 0, false). The data-class equals,
 * hashCode and toString are written out by hand. Each of them first asks PatchProxy, through the
 * shared changeQuickRedirect field, for a replacement result and returns it when one is supported;
 * otherwise all three cover the same 35 properties in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.em.cloudplat.space

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A data class with mutable var properties. Since equals and hashCode read every property,
 * changing one after the instance is stored as a key in a hash-based map or set leaves it filed
 * under its old hash. Serializable lets it pass through Java object streams as well as JSON.
 */
data class ObjectInfo constructor(
    @SerializedName("own_uid")
    @JvmField var ownUID: String? = null,

    @SerializedName("token")
    @JvmField var token: String? = null,

    @SerializedName("obj_token")
    @JvmField var objToken: String? = null,

    @SerializedName("obj_type")
    @JvmField var objectType: Int = 0,

    @SerializedName("obj_name")
    @JvmField var objectName: String? = null,

    @SerializedName("create_time")
    @JvmField var createTime: Long = 0,

    @SerializedName("last_modify_time")
    @JvmField var lastModifyTime: Long = 0,

    @SerializedName("last_modify_uid")
    @JvmField var lastModifyUID: String? = null,

    @SerializedName("app_info")
    @JvmField var appInfo: AppInfo? = null,

    @SerializedName("user_open_time")
    @JvmField var userOpenTime: Long = 0,

    @SerializedName("meta")
    @JvmField var meta: ObjectMeta? = null,

    @SerializedName("extra")
    @JvmField var extra: String? = null,

    @SerializedName("origin_id")
    @JvmField var originID: String? = null,

    @SerializedName("parent_token")
    @JvmField var parentToken: String? = null,

    @SerializedName("delete_time")
    @JvmField var deleteTime: Long = 0,

    @SerializedName("team_id")
    @JvmField var teamID: String? = null,

    @SerializedName("team_share_time")
    @JvmField var teamShareTime: Long = 0,

    @SerializedName("operator_uid")
    @JvmField var operateUid: String? = null,

    @SerializedName("is_pinned")
    @JvmField var isPinned: Boolean = false,

    @SerializedName("is_starred")
    @JvmField var isStarred: Boolean = false,

    @SerializedName("folder_type")
    @JvmField var folderType: Int = 0,

    @SerializedName("review_progress")
    @JvmField var reviewProgress: Int = 0,

    @SerializedName("munition_status")
    @JvmField var munitionStatus: Int = 0,

    @SerializedName("content")
    @JvmField var content: String? = null,

    @SerializedName("description")
    @JvmField var description: String? = null,

    @SerializedName("preview_cover_url")
    @JvmField var previewCoverUrl: String? = null,

    @SerializedName("tags")
    @JvmField var tags: List<Tag>? = null,

    @SerializedName("publish_status")
    @JvmField var publishStatus: Int = 0,

    @SerializedName("pub_status")
    @JvmField var pubStatus: Int = 0,

    @SerializedName("is_status_locked")
    @JvmField var isStatusLocked: Int = 0,

    @SerializedName("create_uid")
    @JvmField var createUID: String? = null,

    @SerializedName("file_ext")
    @JvmField var fileExt: String? = null,

    @SerializedName("sign_map")
    @JvmField var signMap: Map<String, String>? = null,

    @SerializedName("hippo_obj_source")
    @JvmField var hippoObjectSource: Int = 0,

    @SerializedName("has_quote")
    @JvmField var hasQuote: Boolean = false
) : Serializable {
    // Static members shared by all instances and read by the three overridden methods below.
    companion object {
        /**
         * The same field is passed to every PatchProxy.proxy call in this class, and no code in
         * this class assigns it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * 序列号[ID]
         */
        private const val serialVersionUID = 1L
    }

    // Compares all 35 properties in turn and returns false at the first difference. The order only
    // decides how early it stops, not the result.
    override fun equals(other: Any?): Boolean {
        // The argument array carries other, and the integer is passed as given. When the returned
        // proxy reports isSupported, its result is cast to Boolean and returned without running
        // any comparison.
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25071)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // The same reference is equal without reading any field.
        if (this === other) return true
        // Null is never equal, and the else branch below returns false.
        if (other != null) {
            // ObjectInfo is a final data class, so this check matches only ObjectInfo instances;
            // any other type falls through to false.
            if (other is ObjectInfo) {
                if (this.ownUID != other.ownUID) return false
                if (this.token != other.token) return false
                if (this.objToken != other.objToken) return false
                if (this.objectType != other.objectType) return false
                if (this.objectName != other.objectName) return false
                if (this.createTime != other.createTime) return false
                if (this.lastModifyTime != other.lastModifyTime) return false
                if (this.lastModifyUID != other.lastModifyUID) return false
                // appInfo and meta are compared with their own equals through Kotlin's null-safe
                // != operator, so two nulls count as equal.
                if (this.appInfo != other.appInfo) return false
                if (this.userOpenTime != other.userOpenTime) return false
                if (this.meta != other.meta) return false
                if (this.extra != other.extra) return false
                if (this.originID != other.originID) return false
                if (this.parentToken != other.parentToken) return false
                if (this.deleteTime != other.deleteTime) return false
                if (this.teamID != other.teamID) return false
                if (this.teamShareTime != other.teamShareTime) return false
                if (this.operateUid != other.operateUid) return false
                if (this.isPinned != other.isPinned) return false
                if (this.isStarred != other.isStarred) return false
                if (this.folderType != other.folderType) return false
                if (this.reviewProgress != other.reviewProgress) return false
                if (this.munitionStatus != other.munitionStatus) return false
                if (this.content != other.content) return false
                if (this.description != other.description) return false
                if (this.previewCoverUrl != other.previewCoverUrl) return false
                // tags and signMap compare through List and Map equals. For standard collections,
                // two lists match when they hold the same elements in the same order, and two maps
                // match when they hold the same entries in any order.
                if (this.tags != other.tags) return false
                if (this.publishStatus != other.publishStatus) return false
                if (this.pubStatus != other.pubStatus) return false
                if (this.isStatusLocked != other.isStatusLocked) return false
                if (this.createUID != other.createUID) return false
                if (this.fileExt != other.fileExt) return false
                if (this.signMap != other.signMap) return false
                if (this.hippoObjectSource != other.hippoObjectSource) return false
                if (this.hasQuote != other.hasQuote) return false
                return true
            }
            return false
        } else {
            return false
        }
    }

    // Folds the same 35 properties as equals into one Int by repeating result = result * 31 +
    // part, so objects that are equal produce the same hash.
    override fun hashCode(): Int {
        // Works like the proxy check in equals, but with an empty argument array, and a supported
        // result is cast to Int.
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25069)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Because the fold starts from 0, an instance with every property at its default hashes to
        // 0, since null, 0, false and 0L each contribute 0.
        var result = 0
        // Nullable properties contribute 0 when null and their own hashCode otherwise.
        result = result * 31 + if (this.ownUID != null) this.ownUID.hashCode() else 0
        result = result * 31 + if (this.token != null) this.token.hashCode() else 0
        result = result * 31 + if (this.objToken != null) this.objToken.hashCode() else 0
        // Int properties are added as their raw value. For example, with everything else at its
        // default and hippoObjectSource = 2, the fold ends at 2 * 31 + 0 = 62.
        result = result * 31 + this.objectType
        result = result * 31 + if (this.objectName != null) this.objectName.hashCode() else 0
        // Long properties go through Long.hashCode, which folds the high 32 bits into the low
        // ones, so a createTime of 5 contributes 5.
        result = result * 31 + this.createTime.hashCode()
        result = result * 31 + this.lastModifyTime.hashCode()
        result = result * 31 + if (this.lastModifyUID != null) this.lastModifyUID.hashCode() else 0
        result = result * 31 + if (this.appInfo != null) this.appInfo.hashCode() else 0
        result = result * 31 + this.userOpenTime.hashCode()
        result = result * 31 + if (this.meta != null) this.meta.hashCode() else 0
        result = result * 31 + if (this.extra != null) this.extra.hashCode() else 0
        result = result * 31 + if (this.originID != null) this.originID.hashCode() else 0
        result = result * 31 + if (this.parentToken != null) this.parentToken.hashCode() else 0
        result = result * 31 + this.deleteTime.hashCode()
        result = result * 31 + if (this.teamID != null) this.teamID.hashCode() else 0
        result = result * 31 + this.teamShareTime.hashCode()
        result = result * 31 + if (this.operateUid != null) this.operateUid.hashCode() else 0
        // Booleans add 1 for true and 0 for false, so with only hasQuote true the final hash is 1.
        // Products overflow and wrap silently in Int arithmetic.
        result = result * 31 + if (this.isPinned) 1 else 0
        result = result * 31 + if (this.isStarred) 1 else 0
        result = result * 31 + this.folderType
        result = result * 31 + this.reviewProgress
        result = result * 31 + this.munitionStatus
        result = result * 31 + if (this.content != null) this.content.hashCode() else 0
        result = result * 31 + if (this.description != null) this.description.hashCode() else 0
        result = result * 31 + if (this.previewCoverUrl != null) this.previewCoverUrl.hashCode() else 0
        result = result * 31 + if (this.tags != null) this.tags.hashCode() else 0
        result = result * 31 + this.publishStatus
        result = result * 31 + this.pubStatus
        result = result * 31 + this.isStatusLocked
        result = result * 31 + if (this.createUID != null) this.createUID.hashCode() else 0
        result = result * 31 + if (this.fileExt != null) this.fileExt.hashCode() else 0
        result = result * 31 + if (this.signMap != null) this.signMap.hashCode() else 0
        result = result * 31 + this.hippoObjectSource
        result = result * 31 + if (this.hasQuote) 1 else 0
        return result
    }

    // Runs the same proxy check with an empty argument array and casts a supported result to
    // String.
    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25073)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // Lists the properties as name=value in declaration order. Null values print as the text
        // null, and nested objects and collections use their own toString.
        return "ObjectInfo(ownUID=$ownUID, token=$token, objToken=$objToken, objectType=$objectType, objectName=$objectName, createTime=$createTime, lastModifyTime=$lastModifyTime, lastModifyUID=$lastModifyUID, appInfo=$appInfo, userOpenTime=$userOpenTime, meta=$meta, extra=$extra, originID=$originID, parentToken=$parentToken, deleteTime=$deleteTime, teamID=$teamID, teamShareTime=$teamShareTime, operateUid=$operateUid, isPinned=$isPinned, isStarred=$isStarred, folderType=$folderType, reviewProgress=$reviewProgress, munitionStatus=$munitionStatus, content=$content, description=$description, previewCoverUrl=$previewCoverUrl, tags=$tags, publishStatus=$publishStatus, pubStatus=$pubStatus, isStatusLocked=$isStatusLocked, createUID=$createUID, fileExt=$fileExt, signMap=$signMap, hippoObjectSource=$hippoObjectSource, hasQuote=$hasQuote)"
    }
}
