/*
 * Holds one subject record that Gson reads from and writes to JSON under the snake_case keys in
 * the SerializedName annotations, and can be Java-serialized. Each of copy, equals, hashCode and
 * toString first passes its arguments to PatchProxy.proxy along with changeQuickRedirect. When the
 * returned object reports isSupported, that method returns the proxy's result and skips the
 * field-based code below.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Subject(
    @JvmField
    @field:SerializedName("subject_type")
    var subjectType: Int = 0,
    @JvmField
    @field:SerializedName("name")
    var name: String? = null,
    @JvmField
    @field:SerializedName("n_subject_type")
    var nSubjectType: Long = 0L
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val serialVersionUID = 1L
    }

    /**
     * The componentN operators allow destructuring in constructor order, as in val (type, name, n)
     * = subject.
     */
    operator fun component1(): Int {
        return subjectType
    }

    operator fun component2(): String? {
        return name
    }

    operator fun component3(): Long {
        return nSubjectType
    }

    fun copy(
        subjectType: Int = this.subjectType,
        name: String? = this.name,
        nSubjectType: Long = this.nSubjectType
    ): Subject {
        (PatchProxy.proxy(
            arrayOf<Any?>(subjectType, name, nSubjectType),
            this,
            changeQuickRedirect,
            false,
            28052
        )).run { if (isSupported) return result as Subject }
        return Subject(subjectType, name, nSubjectType)
    }

    override fun equals(other: Any?): Boolean {
        (PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            28054
        )).run { if (isSupported) return result as Boolean }
        // A Subject equals only another Subject whose three fields all match; name compares with
        // String equality, so two null names are equal.
        if (this === other) return true
        if (other !is Subject) return false
        if (subjectType != other.subjectType) return false
        if (name != other.name) return false
        if (nSubjectType != other.nSubjectType) return false
        return true
    }

    override fun hashCode(): Int {
        (PatchProxy.proxy(
            emptyArray(),
            this,
            changeQuickRedirect,
            false,
            28053
        )).run { if (isSupported) return result as Int }
        // Folds the fields in declaration order, multiplying by 31 before each add and counting a
        // null name as 0; subjectType 2, name null and nSubjectType 5 give 2, then 62, then 1927,
        // and Int overflow wraps silently.
        var result = subjectType
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + nSubjectType.hashCode()
        return result
    }

    override fun toString(): String {
        (PatchProxy.proxy(
            emptyArray(),
            this,
            changeQuickRedirect,
            false,
            28055
        )).run { if (isSupported) return result as String }
        return "Subject(subjectType=$subjectType, name=$name, nSubjectType=$nSubjectType)"
    }

}
