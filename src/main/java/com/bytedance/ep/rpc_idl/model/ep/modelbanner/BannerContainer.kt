/*
 * Wraps the banner_list array of a response as a list of Banner objects. The list is null, not
 * empty, when the key is missing.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelbanner

data class BannerContainer(@kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("banner_list") var bannerList: List<Banner>? = null) : java.io.Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L

        @kotlin.jvm.JvmField public var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
