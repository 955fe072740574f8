/*
 * One user label text, empty when the JSON omits it.
 */
package com.bytedance.ep.basemodel.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UserLabel : Serializable {

    // 用户标签
    @SerializedName("label")
    var label: String = ""
}
