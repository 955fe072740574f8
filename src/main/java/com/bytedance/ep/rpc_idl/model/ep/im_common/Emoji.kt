/*
 * Models one emoji as a Serializable data class that Gson maps, holding ids, text, associated
 * words and image and icon references. Its equals, hashCode and toString each try PatchProxy.proxy
 * with changeQuickRedirect first and return that result when isSupported is true. Otherwise they
 * fall back to comparing, hashing or printing all ten fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.im_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so the class has a no-argument constructor and a JSON key that is
 * left out keeps its default: 0L for the two ids and null for everything else.
 */
data class Emoji(
    @SerializedName("emoji_id") @JvmField var emojiId: Long = 0L,
    @SerializedName("emoji_group_id") @JvmField var emojiGroupId: Long = 0L,
    @SerializedName("words") @JvmField var words: String? = null,
    @SerializedName("associate_words") @JvmField var associateWords: MutableList<String>? = null,
    @SerializedName("image_url") @JvmField var imageUrl: String? = null,
    @SerializedName("desc") @JvmField var desc: String? = null,
    @SerializedName("accumulated_award_words") @JvmField var accumulatedAwardWords: String? = null,
    @SerializedName("icon_url") @JvmField var iconUrl: String? = null,
    @SerializedName("image_uri") @JvmField var imageUri: String? = null,
    @SerializedName("icon_uri") @JvmField var iconUri: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
        /**
         * This is static and shared by all instances, starts null, and is handed to each
         * PatchProxy.proxy call below.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27431); if (proxy.isSupported) { return proxy.result as Boolean }
        if (this === other) return true

        if (other !is Emoji) return false

        // The check stops at the first field that differs. Strings and associateWords compare by
        // content, so null matches only null and the order of associated words matters.
        if (this.emojiId != other.emojiId) return false
        if (this.emojiGroupId != other.emojiGroupId) return false
        if (this.words != other.words) return false
        if (this.associateWords != other.associateWords) return false
        if (this.imageUrl != other.imageUrl) return false
        if (this.desc != other.desc) return false
        if (this.accumulatedAwardWords != other.accumulatedAwardWords) return false
        if (this.iconUrl != other.iconUrl) return false
        if (this.imageUri != other.imageUri) return false
        if (this.iconUri != other.iconUri) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27430); if (proxy.isSupported) { return proxy.result as Int }
        // The fold uses multiplier 31 and wraps on Int overflow, and each null field adds 0. With
        // every field at its default the hash is 0, because 0L hashes to 0.
        var result = emojiId.hashCode()
        result = 31 * result + emojiGroupId.hashCode()
        result = 31 * result + (words?.hashCode() ?: 0)
        result = 31 * result + (associateWords?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (accumulatedAwardWords?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (imageUri?.hashCode() ?: 0)
        result = 31 * result + (iconUri?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27432); if (proxy.isSupported) { return proxy.result as String }
        val sb = StringBuilder()

        // Null fields print as "null", and associateWords uses the list's own format, for example
        // [a, b].
        sb.append("Emoji(emojiId=").append(emojiId)
        sb.append(", emojiGroupId=").append(emojiGroupId)
        sb.append(", words=").append(words)
        sb.append(", associateWords=").append(associateWords)
        sb.append(", imageUrl=").append(imageUrl)
        sb.append(", desc=").append(desc)
        sb.append(", accumulatedAwardWords=").append(accumulatedAwardWords)
        sb.append(", iconUrl=").append(iconUrl)
        sb.append(", imageUri=").append(imageUri)
        sb.append(", iconUri=").append(iconUri)
        sb.append(")")

        return sb.toString()
    }
}
