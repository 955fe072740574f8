/*
 * Holds one course material record that Gson builds from JSON. Each constructor property is bound
 * to a snake_case key through SerializedName and exposed to Java as a public field by JvmField,
 * and the class can also go through Java serialization.
 */
package com.bytedance.ep.rpc_idl.model.ep.model_course_material

/**
 * Every parameter has a default, so a missing key leaves numbers at 0 and strings null; for
 * example, a payload without size reads as 0L.
 */
data class CourseMaterial(@kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("id") var id: Long = 0L, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("id_str") var idStr: String? = null, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("material_type") var materialType: Int = 0, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("name") var name: String? = null, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("download_url") var downloadUrl: String? = null, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("size") var size: Long = 0L, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("upload_time") var uploadTime: Long = 0L, @kotlin.jvm.JvmField @com.google.gson.annotations.SerializedName("course_id") var courseId: Long = 0L) : java.io.Serializable {
    companion object {
        /**
         * Declared explicitly, so Java serialization checks this value rather than one computed
         * from the class shape.
         */
        private const val serialVersionUID: Long = 1L

        @kotlin.jvm.JvmField public var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
