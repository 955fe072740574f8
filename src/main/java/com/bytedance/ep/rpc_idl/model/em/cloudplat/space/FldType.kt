/*
 * Folder types, each written by Gson as the text of its numeric value.
 */
package com.bytedance.ep.rpc_idl.model.em.cloudplat.space

import com.google.gson.annotations.SerializedName

//文件夹类型
enum class FldType(val value: Int) {
    @SerializedName("1")
    Document(1),
    @SerializedName("2")
    Upload(2);

    companion object
}
