/*
 * Describes one banner entry as Gson maps it from JSON, with snake_case keys bound to public Java
 * fields. The image and lottie file are nested model objects, and data class equals, hashCode and
 * copy cover all fourteen constructor properties.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelbanner

/**
 * bannerPosition is the only nullable Long here, so a missing banner_position stays null and can
 * be told apart from 0. Fields such as weight, onlineTime or offlineTime fall back to 0 when their
 * key is absent.
 */
data class Banner(@kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("id") var id: Long = 0L, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("id_str") var idStr: String? = null, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("name") var name: String? = null, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("img") var img: com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image? = null, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("schema") var schema: String? = null, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("version") var version: Int = 0, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("banner_type") var bannerType: Int = 0, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("banner_position") var bannerPosition: Long? = null, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("banner_status") var bannerStatus: Int = 0, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("weight") var weight: Int = 0, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("online_time") var onlineTime: Long = 0L, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("offline_time") var offlineTime: Long = 0L, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("wiki_content") var wikiContent: String? = null, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("lottie_file") var lottieFile: com.bytedance.ep.rpc_idl.model.ep.modelcommon.File? = null) : java.io.Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L

        /**
         * Because it sits in the companion, JvmField makes this a mutable static field on Banner
         * that starts as null and can be reassigned from any caller.
         */
        @kotlin.jvm.JvmField public var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
