/*
 * Pairs a rank with an image uri mapped as "img_uri". The local chooser pick and the remote Image
 * are @Transient, so both Java serialization and Gson skip them.
 */
package com.bytedance.ep.m_homework.model

import com.bytedance.ep.i_chooser.IChooserModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RankImageUri(
        var rank: Int = 0,
        @SerializedName("img_uri")
        var imgUri: String? = "",
        @Transient
        var localImage: IChooserModel? = null,
        @Transient
        var image: Image? = null
) : Serializable
