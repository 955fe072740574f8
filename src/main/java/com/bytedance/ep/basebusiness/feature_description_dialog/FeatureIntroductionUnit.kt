/*
 * Holds a version string and a list of FeatureIntroduction entries, which Gson reads from the keys
 * version and sheet_list_info, and the class is Serializable. equals, hashCode and toString are
 * written by hand, each behind the same PatchProxy early return.
 */
package com.bytedance.ep.basebusiness.feature_description_dialog

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class FeatureIntroductionUnit(
        @SerializedName("version")
        val versionCode: String?,
        @SerializedName("sheet_list_info")
        val list: ArrayList<FeatureIntroduction>?
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun equals(other: Any?): Boolean {
        val patchRedirect = changeQuickRedirect
        val localResult = PatchProxy.proxy(arrayOf(other), this, patchRedirect, false, 794)
        if (localResult.isSupported) {
            return localResult.result as Boolean
        }
        if (this === other)
            return true
        // Null and any other type are unequal.
        if (other !is FeatureIntroductionUnit)
            return false
        if (versionCode != other.versionCode)
            return false
        // ArrayList equality compares elements in order, so two units with equal entries in the
        // same order are equal.
        if (list != other.list)
            return false

        return true
    }

    override fun hashCode(): Int {
        val patchRedirect = changeQuickRedirect
        val localResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 793)
        if (localResult.isSupported) {
            return localResult.result as Int
        }
        // Kotlin's hashCode on a null value gives 0, so a unit with both fields null hashes to 31
        // * 0 + 0 = 0.
        var result = versionCode.hashCode()
        result = 31 * result + list.hashCode()
        return result
    }

    override fun toString(): String {
        val patchRedirect = changeQuickRedirect
        val localResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 795)
        if (localResult.isSupported) {
            return localResult.result as String
        }
        return "FeatureIntroductionUnit(versionCode=$versionCode, list=$list)"
    }
}
