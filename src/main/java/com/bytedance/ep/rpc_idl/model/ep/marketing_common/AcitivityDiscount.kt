/*
 * Carries one discount rule tied to an activity: ids for the activity and the discount, a
 * condition type with its value, and a discount type with its amount. The condition value and the
 * discount amount are kept as strings, and Gson maps all fields from snake_case JSON keys. As in
 * the other models, equals, hashCode and toString first ask PatchProxy.proxy and return its result
 * when isSupported is true. Otherwise they work through all six fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.marketing_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because the fields are public mutable JVM fields, changing one after the object is placed in a
 * hash-based set or map changes its hashCode and can make it unfindable there.
 */
data class AcitivityDiscount(

        @SerializedName("activity_id")

        @JvmField
        var activityId: Long = 0,

        @SerializedName("discount_id")

        @JvmField
        var discountId: Long = 0,

        @SerializedName("condition_type")

        @JvmField
        var conditionType: Int = 0,

        @SerializedName("condition_value")

        @JvmField
        var conditionValue: String? = null,

        @SerializedName("discount_type")

        @JvmField
        var discountType: Int = 0,

        @SerializedName("discount")

        @JvmField
        var discount: String? = null

) : Serializable {
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Changing this value makes streams written with the old value fail to deserialize.
         */
        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        val changeQuickRedirect = changeQuickRedirect
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27832)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is AcitivityDiscount) {
            return false
        }


        if (this.activityId != other.activityId) {
            return false
        }
        if (this.discountId != other.discountId) {
            return false
        }
        if (this.conditionType != other.conditionType) {
            return false
        }
        // conditionValue and discount compare as text, so "1.5" and "1.50" count as different.
        if (this.conditionValue != other.conditionValue) {
            return false
        }
        if (this.discountType != other.discountType) {
            return false
        }
        if (this.discount != other.discount) {
            return false
        }

        return true
    }


    override fun hashCode(): Int {
        val changeQuickRedirect = changeQuickRedirect
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27831)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Example: activityId 1, discountId 2, conditionType 3 and the rest 0 or null give 1, then
        // 33, 1026, 31806, 985986 and 30565566. Int products wrap on overflow instead of failing.
        var result = activityId.hashCode()
        result = result * 31 + discountId.hashCode()
        result = result * 31 + conditionType
        result = result * 31 + (conditionValue?.hashCode() ?: 0)
        result = result * 31 + discountType
        result = result * 31 + (discount?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        val changeQuickRedirect = changeQuickRedirect
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27834)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "AcitivityDiscount(" +
                "activityId=$activityId, " +
                "discountId=$discountId, " +
                "conditionType=$conditionType, " +
                "conditionValue=$conditionValue, " +
                "discountType=$discountType, " +
                "discount=$discount" +
                ")"
    }
}
