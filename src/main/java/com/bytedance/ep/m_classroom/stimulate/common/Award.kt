/*
 * Holds one award entry read by Gson from the JSON keys currency and number; both stay 0 when a
 * key is absent.
 */
package com.bytedance.ep.m_classroom.stimulate.common

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Award : Serializable {
    @SerializedName("currency")
    var currency: Int = 0
    @SerializedName("number")
    var number: Int = 0
    override fun toString(): String {
        return "Award { currency => $currency, number => $number }"
    }
}
