/*
 * Gson-mapped, Java-serializable size and storage URI of a preview image.
 */
package com.bytedance.ep.rpc_idl.model.em.cloudplat.space

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PreviewImg(

    /** 图片高度  */
    @SerializedName("height")
    var height: Int = 0,

    /** 图片宽度  */
    @SerializedName("width")
    var width: Int = 0,

    /** 原图tos地址  */
    @SerializedName("tos_uri")
    var tosUri: String? = null
) : Serializable {

    companion object {

        /**
         * Fixed id keeps previously serialized instances readable after compatible field changes.
         */
        private const val serialVersionUID = 1L
    }


}
