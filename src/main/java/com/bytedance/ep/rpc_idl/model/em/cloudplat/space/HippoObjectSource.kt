/*
 * Sources of files in the hippo space. Gson writes each constant as the text of its value, so the
 * serialized name and value must stay in step.
 */
package com.bytedance.ep.rpc_idl.model.em.cloudplat.space

import com.google.gson.annotations.SerializedName

//hippo空间中文件的来源
enum class HippoObjectSource(val value: Int) {
    //上传的文件
    @SerializedName("0")
    MyUpload(0),
    //我创建的文件
    @SerializedName("1")
    MyCreate(1),
    //校企空间：班级/年级/学校
    @SerializedName("2")
    SchoolBasedSpace(2),
    //公共空间
    @SerializedName("3")
    PublicSpace(3),
    //我的空间
    @SerializedName("4")
    MySpace(4),
    //pugc视频的code
    @SerializedName("101")
    PugcVideoTool(101);

    companion object
}
