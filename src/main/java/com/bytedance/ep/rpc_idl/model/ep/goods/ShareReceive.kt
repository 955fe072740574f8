/*
 * Holds one share receive record with its ids, two times and a status, mapped to snake_case JSON
 * keys for Gson, and is Java-serializable.
 */
package com.bytedance.ep.rpc_idl.model.ep.goods

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * receiveStatus is a raw Int rather than a ReceiveStatus, so it carries any code unchecked;
 * because every parameter has a default, a no-arg constructor exists and missing keys stay 0.
 */
data class ShareReceive(@SerializedName("receive_id") var receiveId: Long = 0L,
                        @SerializedName("user_id") var userId: Long = 0L,
                        @SerializedName("share_id") var shareId: Long = 0L,
                        @SerializedName("share_uid") var shareUid: Long = 0L,
                        @SerializedName("goods_id") var goodsId: Long = 0L,
                        @SerializedName("receive_time") var receiveTime: Long = 0L,
                        @SerializedName("binding_time") var bindingTime: Long = 0L,
                        @SerializedName("receive_status") var receiveStatus: Int = 0,
                        @SerializedName("org_id") var orgId: Long = 0L,
                        @SerializedName("sku_id") var skuId: Long = 0L) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * This is fixed at 1, so Java serialization still accepts earlier streams only while the
         * value stays the same.
         */
        private const val serialVersionUID: Long = 0x1

    }
}
