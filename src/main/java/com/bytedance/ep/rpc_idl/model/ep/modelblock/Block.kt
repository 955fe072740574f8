/*
 * Holds one block of a listing as Gson parses it from snake_case JSON keys. It carries a numeric
 * type, title texts and optional lists of goods, themes, labels and sub-channels. Equality and
 * hashing run over all nine fields, so two blocks with the same content compare equal and hash
 * alike. The class is also Java-serializable with a fixed version id.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelblock

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Label
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.modeltheme.Theme
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor; a key missing from the
 * JSON leaves blockType at 0 and every other field null.
 */
data class Block(
        @SerializedName("block_type")
        var blockType: Int = 0,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("has_more_text")
        var hasMoreText: String? = null,
        @SerializedName("has_more_schema")
        var hasMoreSchema: String? = null,
        @SerializedName("goods_list")
        var goodsList: List<Goods>? = null,
        @SerializedName("theme_list")
        var themeList: List<Theme>? = null,
        @SerializedName("image")
        var image: Image? = null,
        @SerializedName("label_list")
        var labelList: List<Label>? = null,
        @SerializedName("sub_channel_list")
        var subChannelList: List<SubChannel>? = null
) : Serializable {
        /**
         * Compares field by field in declaration order; list fields use List equality, so element
         * order and each element's own equals decide the result.
         */
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Block) return false

                if (blockType != other.blockType) return false
                if (title != other.title) return false
                if (hasMoreText != other.hasMoreText) return false
                if (hasMoreSchema != other.hasMoreSchema) return false
                if (goodsList != other.goodsList) return false
                if (themeList != other.themeList) return false
                if (image != other.image) return false
                if (labelList != other.labelList) return false
                if (subChannelList != other.subChannelList) return false

                return true
        }

        /**
         * Folds each field into result with a multiplier of 31, a null field adding 0; Int
         * overflow simply wraps around.
         */
        override fun hashCode(): Int {
                var result = blockType.hashCode()
                result = 31 * result + (title?.hashCode() ?: 0)
                result = 31 * result + (hasMoreText?.hashCode() ?: 0)
                result = 31 * result + (hasMoreSchema?.hashCode() ?: 0)
                result = 31 * result + (goodsList?.hashCode() ?: 0)
                result = 31 * result + (themeList?.hashCode() ?: 0)
                result = 31 * result + (image?.hashCode() ?: 0)
                result = 31 * result + (labelList?.hashCode() ?: 0)
                result = 31 * result + (subChannelList?.hashCode() ?: 0)
                return result
        }

        companion object {
                private const val serialVersionUID: Long = 1L
        }
}
