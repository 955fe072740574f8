/*
 * Serializable holder for one optional UploadMedia, which is null when none is given.
 */
package com.bytedance.ep.i_upload

import java.io.Serializable

class UploadBean(
    val media: UploadMedia? = null
) : Serializable
