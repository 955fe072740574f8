/*
 * Describes one service entry point as a Gson-mapped, Serializable record. Its mutable fields are
 * exposed directly to Java and include a nested Image, a string map and a ServiceEntranceExtra.
 * equals, hashCode and toString each consult PatchProxy through the shared changeQuickRedirect
 * first. Only when the proxy is not supported do they compare, hash or print all eleven
 * properties. Because every field is a var, setting any field changes hashCode, so an instance
 * mutated after being added to a hash set or map may no longer be found there.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ServiceEntrance(
    @JvmField
    @SerializedName("title")
    var title: String? = null,
    @JvmField
    @SerializedName("badge_type")
    var badgeType: Int = 0,
    @JvmField
    @SerializedName("badge_number")
    var badgeNumber: Long = 0,
    @JvmField
    @SerializedName("schema_type")
    var schemaType: Int = 0,
    @JvmField
    @SerializedName("schema")
    var schema: String? = null,
    @JvmField
    @SerializedName("icon_url")
    var iconUrl: String? = null,
    @JvmField
    @SerializedName("service_type")
    var serviceType: String? = null,
    @JvmField
    @SerializedName("icon_image")
    var iconImage: Image? = null,
    @JvmField
    @SerializedName("log_extra_map")
    var logExtraMap: Map<String, String>? = null,
    @JvmField
    @SerializedName("title_v2")
    var titleV2: String? = null,
    @JvmField
    @SerializedName("extra")
    var extra: ServiceEntranceExtra? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * A fixed serialVersionUID stops Java serialization from deriving one from the class
         * shape; changing it makes previously serialized instances fail to deserialize.
         */
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        // hotfix
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28189)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else {
            when {
                this === other -> true
                other !is ServiceEntrance -> false
                title != other.title -> false
                badgeType != other.badgeType -> false
                badgeNumber != other.badgeNumber -> false
                schemaType != other.schemaType -> false
                schema != other.schema -> false
                iconUrl != other.iconUrl -> false
                serviceType != other.serviceType -> false
                // Nested objects and the map are compared with their own equals, so this result
                // depends on Image and ServiceEntranceExtra equality.
                iconImage != other.iconImage -> false
                logExtraMap != other.logExtraMap -> false
                titleV2 != other.titleV2 -> false
                extra != other.extra -> false
                else -> true
            }
        }
    }

    override fun hashCode(): Int {
        // hotfix
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28188)
        return if (proxy.isSupported) {
            proxy.result as Int
        } else {
            // Folds each property in declaration order as result*31 + h, with 0 for null; for
            // example, a null title and badgeType 2 give 2 after the second step, which later
            // steps keep multiplying by 31.
            var result = title?.hashCode() ?: 0
            result = 31 * result + badgeType
            // Long.hashCode XORs the high and low 32 bits, so a badgeNumber of 1 contributes 1.
            result = 31 * result + badgeNumber.hashCode()
            result = 31 * result + schemaType
            result = 31 * result + (schema?.hashCode() ?: 0)
            result = 31 * result + (iconUrl?.hashCode() ?: 0)
            result = 31 * result + (serviceType?.hashCode() ?: 0)
            result = 31 * result + (iconImage?.hashCode() ?: 0)
            result = 31 * result + (logExtraMap?.hashCode() ?: 0)
            result = 31 * result + (titleV2?.hashCode() ?: 0)
            result = 31 * result + (extra?.hashCode() ?: 0)
            result
        }
    }

    override fun toString(): String {
        // hotfix
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28190)
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            "ServiceEntrance(title=$title, badgeType=$badgeType, badgeNumber=$badgeNumber, " +
                    "schemaType=$schemaType, schema=$schema, iconUrl=$iconUrl, " +
                    "serviceType=$serviceType, iconImage=$iconImage, logExtraMap=$logExtraMap, " +
                    "titleV2=$titleV2, extra=$extra)"
        }
    }
}
