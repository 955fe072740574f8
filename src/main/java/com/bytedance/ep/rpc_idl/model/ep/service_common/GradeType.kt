/*
 * Enumerates grade codes: G1 to G12 use 1 to 12, then AllGrade, G400 and G500 jump to 300, 400 and
 * 500. Gson maps each one by its SerializedName code, so an unlisted code such as 13 or 200 reads
 * as null.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class GradeType(val value: Int) {
    @SerializedName(value = "1")
    G1(value = 1),
    @SerializedName(value = "2")
    G2(value = 2),
    @SerializedName(value = "3")
    G3(value = 3),
    @SerializedName(value = "4")
    G4(value = 4),
    @SerializedName(value = "5")
    G5(value = 5),
    @SerializedName(value = "6")
    G6(value = 6),
    @SerializedName(value = "7")
    G7(value = 7),
    @SerializedName(value = "8")
    G8(value = 8),
    @SerializedName(value = "9")
    G9(value = 9),
    @SerializedName(value = "10")
    G10(value = 10),
    @SerializedName(value = "11")
    G11(value = 11),
    @SerializedName(value = "12")
    G12(value = 12),
    /**
     * From here on, value no longer equals ordinal plus one: AllGrade has ordinal 12 but value
     * 300, so lookups must match on value.
     */
    @SerializedName(value = "300")
    AllGrade(value = 300),
    @SerializedName(value = "400")
    G400(value = 400),
    @SerializedName(value = "500")
    G500(value = 500);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
