/*
 * Gson- and Java-serializable record of one teacher opus, keyed by snake_case JSON names. equals,
 * hashCode and toString each try the patch proxy first, then work over all nine fields in
 * declaration order, so a field added to the constructor must be added to all three.
 */
package com.bytedance.ep.rpc_idl.model.ep.teacher

import com.google.gson.annotations.SerializedName

data class TeacherOpus(
    @SerializedName("user_id")
    @JvmField var userId: Long = 0,
    @SerializedName("title")
    @JvmField var title: String? = null,
    @SerializedName("sequence")
    @JvmField var sequence: Long = 0,
    @SerializedName("type")
    @JvmField var type: Int = 0,
    @SerializedName("vid")
    @JvmField var vid: String? = null,
    @SerializedName("uri")
    @JvmField var uri: String? = null,
    @SerializedName("opus_id")
    @JvmField var opusId: Long = 0,
    @SerializedName("fail_reason")
    @JvmField var failReason: String? = null,
    @SerializedName("status")
    @JvmField var status: Int = 0
): java.io.Serializable { 
       companion object {
    // Hotfix hook; when set, the proxied methods may return a patched result
    @JvmField
    var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    /**
     * Pinned so Java serialization does not derive a version from the class shape.
     */
    private const val serialVersionUID = 1L
  }



  override fun equals(other: Any?): Boolean {
    val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28811)
      if (proxy.isSupported) return proxy.result as Boolean
    // Fields are compared one by one and the first mismatch returns false; strings compare by
    // content, and two nulls match.
    if (this === other) return true
    if (other !is TeacherOpus) return false
    if (userId != other.userId) return false
    if (title != other.title) return false
    if (sequence != other.sequence) return false
    if (type != other.type) return false
    if (vid != other.vid) return false
    if (uri != other.uri) return false
    if (opusId != other.opusId) return false
    if (failReason != other.failReason) return false
    if (status != other.status) return false
    
    return true
  }
  
  override fun hashCode(): Int {
    val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28809)
      if (proxy.isSupported) return proxy.result as Int
    // Standard 31-multiplier fold: with every field at its default, each term is 0 and the result
    // is 0; setting only status to 2 gives 2, since status is the last term.
    var result = userId.hashCode()
    result = 31 * result + (title?.hashCode() ?: 0)
    result = 31 * result + sequence.hashCode()
    // type and status are plain Ints, not OpusType or OpusStatus, so codes no constant covers are
    // kept and hashed as numbers.
    result = 31 * result + type
    result = 31 * result + (vid?.hashCode() ?: 0)
    result = 31 * result + (uri?.hashCode() ?: 0)
    result = 31 * result + opusId.hashCode()
    result = 31 * result + (failReason?.hashCode() ?: 0)
    result = 31 * result + status
    return result
  }
  
  override fun toString(): String {
    val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28813)
      if (proxy.isSupported) return proxy.result as String
    return "TeacherOpus(userId=$userId, title=$title, sequence=$sequence, type=$type, vid=$vid, uri=$uri, opusId=$opusId, failReason=$failReason, status=$status)"
  }
  
}
