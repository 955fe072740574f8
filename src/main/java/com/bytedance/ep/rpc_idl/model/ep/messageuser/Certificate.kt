/*
 * Holds one certificate record: its id, image URIs, type code and expiry text, mapped to the JSON
 * keys id, uris, typ and exp. typ is a plain Int rather than CertificateType, so any number
 * survives a JSON round trip unchanged, even one with no matching constant. Each override consults
 * PatchProxy first and otherwise compares, hashes or prints all four fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.messageuser

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Certificate(
    /** TeacherCertK12=1,首封证书id、二封证书id或其他证书id **/
    @JvmField
    @SerializedName("id")
    var id: Int = 0,
    /** 证书图片 **/
    @JvmField
    @SerializedName("uris")
    var uris: List<String>? = null,
    /** CertificateType TeacherCertK12=1,首封证书类型、二封证书类型或其他证书类型 **/
    @JvmField
    @SerializedName("typ")
    var typ: Int = 0,
    /** 证书过期时间，yyyy-mm-dd **/
    @JvmField
    @SerializedName("exp")
    var exp: String? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27932)
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Boolean)
        }
        if (this === other) return true
        if (other !is Certificate) return false
        if (id != other.id) return false
        if (uris != other.uris) return false
        if (typ != other.typ) return false
        // exp is compared as plain text, so two different spellings of the same date count as
        // unequal.
        if (exp != other.exp) return false
        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27931)
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Int)
        }
        var result = id
        result = 31 * result + (uris?.hashCode() ?: 0)
        result = 31 * result + typ
        // Example: id 2, null uris, typ 1 and null exp give 2, then 31 * 2 + 0 = 62, 31 * 62 + 1 =
        // 1923, and finally 31 * 1923 + 0 = 59613.
        result = 31 * result + (exp?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27934)
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as String)
        }
        return "Certificate(id=$id, uris=$uris, typ=$typ, exp=$exp)"
    }

    companion object {
        /**
         * A fixed serialVersionUID stops Java serialization from deriving one from the class
         * shape, so compatible field edits still read older streams.
         */
        private const val serialVersionUID: Long = 0x1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
