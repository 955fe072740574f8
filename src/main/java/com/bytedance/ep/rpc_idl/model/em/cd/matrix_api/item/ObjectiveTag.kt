/*
 * Carries a record keyed by id and paperId, with a year, a month and five Int codes, four of them
 * paired with a nullable String whose JSON key ends in _des. Gson maps the snake_case keys onto
 * these camelCase properties, and Java serialization is allowed through Serializable. Each of
 * equals, hashCode and toString first calls PatchProxy.proxy with the shared changeQuickRedirect.
 * When the returned object reports isSupported, its result is returned as is; otherwise all
 * fourteen properties are compared, hashed or printed in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.em.cd.matrix_api.item

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and a Gson
 * instance built through it keeps 0 or null for any key absent from the JSON.
 */
data class ObjectiveTag(
        @JvmField
        @SerializedName("id")
        var id: Long = 0,
        @JvmField
        @SerializedName("paper_id")
        var paperId: Long = 0,
        @JvmField
        @SerializedName("year")
        var year: Int = 0,
        @JvmField
        @SerializedName("month")
        var month: Int = 0,
        @JvmField
        @SerializedName("province")
        var province: Int = 0,
        @JvmField
        @SerializedName("province_des")
        var provinceDes: String? = null,
        @JvmField
        @SerializedName("city")
        var city: Int = 0,
        @JvmField
        @SerializedName("city_des")
        var cityDes: String? = null,
        @JvmField
        @SerializedName("area")
        var area: Int = 0,
        @JvmField
        @SerializedName("area_des")
        var areaDes: String? = null,
        @JvmField
        @SerializedName("exam_district")
        var examDistrict: Int = 0,
        @JvmField
        @SerializedName("exam_district_des")
        var examDistrictDes: String? = null,
        @JvmField
        @SerializedName("exam_type")
        var examType: Int = 0,
        @JvmField
        @SerializedName("exam_type_des")
        var examTypeDes: String? = null,
) : Serializable {
    companion object {
        /**
         * A pinned stream version, so serialized instances are not rejected merely because the
         * class was recompiled with edits.
         */
        private const val serialVersionUID: Long = 1L

        /**
         * A single field shared by all instances; the proxy calls below read it each time.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // The compared object is the only argument passed, so a supported result may depend on it.
        val patchCallResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 24996)
        if (patchCallResult.isSupported) {
            return patchCallResult.result as Boolean
        }
        if (this === other) return true
        // The is check also rejects null, so equals(null) is false once the proxy step falls
        // through.
        if (other !is ObjectiveTag) return false

        // Long values are compared by value here, not by boxed identity.
        if (id != other.id) return false
        if (paperId != other.paperId) return false
        if (year != other.year) return false
        if (month != other.month) return false
        if (province != other.province) return false
        // A null provinceDes equals only another null, never a non-null string.
        if (provinceDes != other.provinceDes) return false
        if (city != other.city) return false
        if (cityDes != other.cityDes) return false
        if (area != other.area) return false
        if (areaDes != other.areaDes) return false
        if (examDistrict != other.examDistrict) return false
        if (examDistrictDes != other.examDistrictDes) return false
        if (examType != other.examType) return false
        if (examTypeDes != other.examTypeDes) return false

        return true
    }

    override fun hashCode(): Int {
        val patchCallResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 24995)
        if (patchCallResult.isSupported) {
            return patchCallResult.result as Int
        }
        // For an all-default instance every term is 0, so the hash is 0.
        var result = id.hashCode()
        result = 31 * result + paperId.hashCode()
        result = 31 * result + year
        result = 31 * result + month
        result = 31 * result + province
        result = 31 * result + (provinceDes?.hashCode() ?: 0)
        result = 31 * result + city
        result = 31 * result + (cityDes?.hashCode() ?: 0)
        result = 31 * result + area
        result = 31 * result + (areaDes?.hashCode() ?: 0)
        result = 31 * result + examDistrict
        result = 31 * result + (examDistrictDes?.hashCode() ?: 0)
        result = 31 * result + examType
        // Only the last term is not multiplied again. An instance whose sole non-default field is
        // examTypeDes therefore hashes to exactly examTypeDes.hashCode().
        result = 31 * result + (examTypeDes?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchCallResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 24998)
        if (patchCallResult.isSupported) {
            return patchCallResult.result as String
        }
        // Prints every property, including nulls as the text null.
        return "ObjectiveTag(id=$id, paperId=$paperId, year=$year, month=$month, province=$province, provinceDes=$provinceDes, city=$city, cityDes=$cityDes, area=$area, areaDes=$areaDes, examDistrict=$examDistrict, examDistrictDes=$examDistrictDes, examType=$examType, examTypeDes=$examTypeDes)"
    }

}
