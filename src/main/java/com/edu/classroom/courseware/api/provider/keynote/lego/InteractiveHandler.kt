/*
 * Declares the page-scoped interactive operations a courseware web view relies on. Submitting
 * events and writing status return RxJava Single responses. Reading status and the latest page id
 * are synchronous. requestStatus reports through a callback that takes a nullable response and a
 * nullable throwable.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import edu.drariza.page.InteractiveEvent
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SubmitInteractiveEventResponse
import edu.drariza.page.UpdateInteractiveStatusResponse
import io.reactivex.Single

/**
 * 互动处理接口
 */
interface InteractiveHandler {
    
    /**
     * 提交互动事件
     */
    fun submitInteractiveEvent(pageId: String, event: InteractiveEvent): Single<SubmitInteractiveEventResponse>
    
    /**
     * 获取互动事件状态
     */
    fun getInteractiveStatus(pageId: String): InteractiveStatusInfo
    
    /**
     * 设置互动事件状态
     */
    fun updateInteractiveStatus(pageId: String, interactiveStatusInfo: InteractiveStatusInfo): Single<UpdateInteractiveStatusResponse>
    
    
    /**
     * 获取最新的page id
     */
    fun getPageId(): String
    
    
    /**
     * 设置最新的互动事件状态
     */
    fun updateStatusByPageId(pageId: String = "", interactiveStatusInfo: InteractiveStatusInfo? = null, isPending: Boolean = false)
    
    /**
     * 请求pageId 下的全局状态
     * @param pageId 页面ID
     */
    fun requestStatus(
        pageId: String,
        key: String,
        timeOutSecond: Long,
        callback: (response: InteractiveStatusInfo?, throwable: Throwable?) -> Unit
    )
    
    /**
     * Unlike the other status methods, this takes no pageId, so the signature does not tie
     * readiness to a particular page.
     */
    fun isStatusReady(): Boolean
}
