/*
 * Holds one compile-time Long constant, 10, which Kotlin copies into every place that uses it.
 */
package com.bytedance.ep.rpc_idl.model.ep.goods_common

const val MaxIncreseCourseGoodsLessonEditableCount: Long = 10
