/*
 * Describes a currency limit read from JSON: which currency, whether its quantity is limited, and
 * the quantity. currency and limitQuantity stay null when their keys are absent, while quantity
 * defaults to 0.
 */
package com.bytedance.ep.m_classroom.stimulate.common

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CurrencyConfig : Serializable {
    @SerializedName("currency")
    var currency: Int? = null
    @SerializedName("limit_quantity")
    var limitQuantity: Boolean? = null
    @SerializedName("quantity")
    var quantity: Int = 0
    override fun toString(): String {
        return "CurrencyConfig { currency => $currency, limitQuantity => $limitQuantity, quantity => $quantity }"
    }
}
