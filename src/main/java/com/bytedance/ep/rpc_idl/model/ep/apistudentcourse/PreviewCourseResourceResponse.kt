/*
 * Gson maps share_url and data; either stays null when omitted, so readers must handle a missing
 * link and a missing file.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.ep.rpc_idl.model.em.cloudplat.space.PreviewFileData
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The answer to /ep/student/preview_course_resource/: the file to preview and its share link.
 */
data class PreviewCourseResourceResponse(
    @SerializedName("share_url")
    var shareUrl: String? = null,
    @SerializedName("data")
    var `data`: PreviewFileData? = null
) : Serializable {
    /**
     * serialVersionUID is fixed so serialized replies keep their version id.
     */
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
