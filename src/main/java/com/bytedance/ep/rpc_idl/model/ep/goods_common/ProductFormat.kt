/*
 * Carries one key and value string pair that Gson fills from format_key and format_val; the class
 * is Serializable, so Java serialization can also store it.
 */
package com.bytedance.ep.rpc_idl.model.ep.goods_common

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ProductFormat(
    // 承载字段key
    @SerializedName("format_key")
    @JvmField
    var formatKey: String? = null,
    @SerializedName("format_val")
    @JvmField
    var formatVal: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductFormat) return false

        // Kotlin's != is null-safe here, so two instances whose fields are both null count as
        // equal.
        if (formatKey != other.formatKey) return false
        if (formatVal != other.formatVal) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields count as 0, so formatKey null with formatVal "a" gives 31 * 0 + 97 = 97.
        var result = formatKey?.hashCode() ?: 0
        result = 31 * result + (formatVal?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "ProductFormat(formatKey=$formatKey, formatVal=$formatVal)"
    }
}
