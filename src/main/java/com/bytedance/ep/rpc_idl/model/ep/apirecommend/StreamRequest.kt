/*
 * Carries the query for one feed page: channel and sub-channel, paging direction and cursor, item
 * counts and display options, each a nullable field under a snake_case Gson key. Every field
 * defaults to null, so a caller sets only what it needs, and Gson by default skips null fields
 * when writing, so only those keys are sent. Equals, hashCode and toString are written out over
 * all ten fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StreamRequest(
    @JvmField
    @SerializedName("channel_id")
    var channelId: Int? = null,

    @JvmField
    @SerializedName("direction")
    var direction: Int? = null,

    @JvmField
    @SerializedName("cursor")
    var cursor: Long? = null,

    @JvmField
    @SerializedName("count")
    var count: Long? = null,

    @JvmField
    @SerializedName("feed_count")
    var feedCount: Long? = null,

    @JvmField
    @SerializedName("layout_style")
    var layoutStyle: Int? = null,

    @JvmField
    @SerializedName("support_video")
    var supportVideo: Int? = null,
    @JvmField
    @SerializedName("ban_recommend")
    var banRecommend: Boolean? = null,
    @JvmField
    @SerializedName("sub_channel_id")
    var subChannelId: Int? = null,

    @JvmField
    @SerializedName("goods_supply")
    var goodsSupply: Int? = null,
) : Serializable {
    companion object {
        /**
         * Fixed at 1 for Java serialization of this class.
         */
        private const val serialVersionUID = 0x1L
    }

    /**
     * Compares all ten fields with ==, so a null field equals only another null and a boxed 5
     * equals another 5.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamRequest) return false

        if (channelId != other.channelId) return false
        if (direction != other.direction) return false
        if (cursor != other.cursor) return false
        if (count != other.count) return false
        if (feedCount != other.feedCount) return false
        if (layoutStyle != other.layoutStyle) return false
        if (supportVideo != other.supportVideo) return false
        if (banRecommend != other.banRecommend) return false
        if (subChannelId != other.subChannelId) return false
        if (goodsSupply != other.goodsSupply) return false
        return true
    }

    /**
     * Null counts as 0, and Int values hash to themselves, so a request with only goodsSupply = 5
     * hashes to 5; larger mixes wrap silently on Int overflow.
     */
    override fun hashCode(): Int {
        var result = channelId?.hashCode() ?: 0
        result = 31 * result + (direction?.hashCode() ?: 0)
        result = 31 * result + (cursor?.hashCode() ?: 0)
        result = 31 * result + (count?.hashCode() ?: 0)
        result = 31 * result + (feedCount?.hashCode() ?: 0)
        result = 31 * result + (layoutStyle?.hashCode() ?: 0)
        result = 31 * result + (supportVideo?.hashCode() ?: 0)
        result = 31 * result + (banRecommend?.hashCode() ?: 0)
        result = 31 * result + (subChannelId?.hashCode() ?: 0)
        result = 31 * result + (goodsSupply?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StreamRequest(channelId=$channelId, direction=$direction, cursor=$cursor, count=$count, feedCount=$feedCount, layoutStyle=$layoutStyle, supportVideo=$supportVideo, banRecommend=$banRecommend, subChannelId=$subChannelId, goodsSupply=$goodsSupply)"
    }
}
