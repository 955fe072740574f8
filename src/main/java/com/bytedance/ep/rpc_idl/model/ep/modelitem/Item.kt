/*
 * Item holds one item record: its id and type, an optional video, image, title, author, target
 * schema string, goods and event extension string. Gson maps it from JSON keys, and it is
 * Java-serializable. Each of equals, hashCode and toString first asks PatchProxy.proxy for a
 * result and returns that result when it is marked supported. Otherwise the method runs its own
 * code over all nine fields in declaration order. The fallback equals and hashCode read the same
 * fields, so items that this code finds equal also hash alike.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelitem

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The explicit equals, hashCode and toString replace the ones a data class would generate, while
 * copy and the componentN functions are still generated from the constructor.
 */
data class Item(

        @SerializedName("item_id")
        var itemId: Long = 0L,
        @SerializedName("item_type")
        var itemType: Int = 0,
        @SerializedName("video")
        var video: Video? = null,
        @SerializedName("image")
        var image: Image? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("author")
        var author: User? = null,
        @SerializedName("target_schema")
        var targetSchema: String? = null,
        @SerializedName("goods")
        var goods: Goods? = null,
        @SerializedName("event_ext")
        var eventExt: String? = null

) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Java serialization checks this id when it reads a stream back into an Item.
         */
        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        // The argument array carries the compared object, and a supported result is cast to
        // Boolean, so the proxy has to return a Boolean here.
        var result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28261)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The identity check returns true before any field is read, and a null or non-Item
        // argument returns false.
        if (this === other) return true
        if (other !is Item) return false

        if (itemId != other.itemId) return false
        if (itemType != other.itemType) return false
        // Nested objects compare through their own equals, and two nulls count as equal.
        if (video != other.video) return false
        if (image != other.image) return false
        if (title != other.title) return false
        if (author != other.author) return false
        if (targetSchema != other.targetSchema) return false
        if (goods != other.goods) return false
        if (eventExt != other.eventExt) return false

        return true
    }

    override fun hashCode(): Int {
        var proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28259)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // As a worked case, itemId=1 and itemType=2 give 1 and then 31*1+2=33. Each null reference
        // field after that multiplies by 31 and adds 0. Long.hashCode folds the high and low 32
        // bits together.
        var result = itemId.hashCode()
        result = 31 * result + itemType
        result = 31 * result + (video?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (author?.hashCode() ?: 0)
        result = 31 * result + (targetSchema?.hashCode() ?: 0)
        result = 31 * result + (goods?.hashCode() ?: 0)
        result = 31 * result + (eventExt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // A supported proxy result is cast to String. Otherwise every field is printed in
        // declaration order, and a null field prints as "null".
        var result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28262)
        if (result.isSupported) {
            return result.result as String
        }
        return "Item(" +

                "itemId=$itemId, " +
                "itemType=$itemType, " +
                "video=$video, " +
                "image=$image, " +
                "title=$title, " +
                "author=$author, " +
                "targetSchema=$targetSchema, " +
                "goods=$goods, " +
                "eventExt=$eventExt)"
    }
}
