/*
 * Describes one purchasable item by id, name and price as a Gson-mapped, Java-serializable value.
 * Its equals, hashCode and toString each consult PatchProxy first and fall back to using all three
 * fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class IapProduct(
    // 内购ID
    @SerializedName("product_id") var productId: String? = null,
    // 内购名
    @SerializedName("name") var name: String? = null,
    @SerializedName("price") var price: Long = 0,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        // A supported proxy result is returned as the answer, so the field comparison below runs
        // only when isSupported is false.
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27007)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is IapProduct) return false

        if (productId != other.productId) return false
        if (name != other.name) return false
        return price == other.price
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27006)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // A null id or name contributes 0, so a product with both null and price 5 hashes to 0,
        // then 0, then 5.
        var result = productId?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + price.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27008)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "IapProduct(productId=$productId, name=$name, price=$price)"
    }

    companion object {
        private const val serialVersionUID: Long = 1L

        /**
         * This object is passed to every PatchProxy.proxy call in this class, and it starts as
         * null.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
