/*
 * Gson-mapped serializable tag with type, source, name and attribute index.
 */
package com.bytedance.ep.rpc_idl.model.em.cloudplat.space

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** 标签  */
data class Tag(

    /** 标签类型  */
    @SerializedName("tag_type")
    var tagType: Long = 0,

    /** 属性的标签在属性中的索引  */
    @SerializedName("tag_index")
    var tagIndex: Long = 0,

    /** 标签名  */
    @SerializedName("tag_name")
    var tagName: String? = null,

    /** 标签来源  */
    @SerializedName("source")
    var source: Long = 0
) : Serializable {

    companion object {

        private const val serialVersionUID = 1L
    }


}
