/*
 * Null-safe readers of ids and flags from a course detail response. Each falls back to 0 or false
 * when the response or any nested field is null. A purchase counts as active only when payStatus
 * equals PayStatus.Success's value and hasExpire is not true, so a null expire flag counts as not
 * expired.
 */
package com.bytedance.ep.m_video_lesson.utils.helper

import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.PayStatus

/**
 * A returned 0 may mean either a real 0 or a missing response or field.
 */
fun getGoodsId(responseModel: CourseDetailInfoResponse?) = responseModel?.goodsId ?: 0L

fun getOrgId(responseModel: CourseDetailInfoResponse?) = responseModel?.goods?.orgId ?: 0L

/**
 * 是否购课之后已过期
 */
fun isCourseExpired(courseResponse: CourseDetailInfoResponse?) =
    courseResponse?.course?.courseInfo?.hasExpire == true

fun getCourseId(responseModel: CourseDetailInfoResponse?) =
    responseModel?.course?.courseInfo?.courseId ?: 0L

fun getMainTeacherId(responseModel: CourseDetailInfoResponse?) =
    responseModel?.course?.courseInfo?.mainTeacher?.uid ?: 0L

/**
 * A missing goods, goodsExtra or flag gives false.
 */
fun hasRecommendSpecialIssue(responseModel: CourseDetailInfoResponse?) =
    responseModel?.goods?.goodsExtra?.hasRecommendSpecialIssue ?: false

/**
 * 是否已生效的购课
 */
fun isPurchasedActive(courseResponse: CourseDetailInfoResponse?) =
    courseResponse?.payStatus == PayStatus.Success.value && !isCourseExpired(courseResponse)

/**
 * The String variants reuse the Long getters, so a null response yields "0".
 */
fun getGoodsIdString(responseModel: CourseDetailInfoResponse?) = getGoodsId(responseModel).toString()

fun getCourseIdString(responseModel: CourseDetailInfoResponse?) = getCourseId(responseModel).toString()
