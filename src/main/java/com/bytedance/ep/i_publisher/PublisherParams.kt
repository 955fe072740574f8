/*
 * Serializable value object of publish inputs; only courseId and conversationId are required, and
 * @JvmOverloads gives Java a constructor for each number of trailing defaults left out.
 */
package com.bytedance.ep.i_publisher

import com.bytedance.ep.i_publisher.model.WorksMediaModel

import java.io.Serializable

data class PublisherParams @JvmOverloads constructor(val courseId: String?, val conversationId: String?, val worksId: String? = null, val worksList: List<WorksMediaModel> = ArrayList(), val text: String? = null, val isPublic: Boolean = false, val logExtra: Map<*, *>? = null) : Serializable
