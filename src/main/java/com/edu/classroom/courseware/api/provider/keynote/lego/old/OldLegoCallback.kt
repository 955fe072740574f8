package com.edu.classroom.courseware.api.provider.keynote.lego.old

import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import org.json.JSONObject

/**
 * Callbacks raised from the old Lego page's JS bridge; every method runs in response to a call
 * made by the page, not by native code.
 */
interface OldLegoCallback {

    /**
     * dynamic keynote网页js侧上报的日志事件
     * @param event 事件
     */
    fun onSendLog(event: String, params: JSONObject?)

    /**
     * dynamic keynote网页加载成功，会调用到这个回调
     *
     */
    fun onPageLoaded()

    /**
     * 网页js侧上报给课件的滑页状态 相当于H5通知native
     *
     * @param index 滑页页码
     * @param status 滑页状态
     */
    fun onPageSwipe(index: Int, status: String, type: String)

    /**
     * 网页js侧上报的提交结果，相当于H5通知native
     *
     * @param userAnswers 提交的结果
     */
    fun onQuizSubmit(userAnswers: LegoAnswerResult)

    /**
     * 网页Js侧反馈初始化数据结果
     * @param status 初始化数据结果
     */
    fun onQualityReport(status: String)
}
