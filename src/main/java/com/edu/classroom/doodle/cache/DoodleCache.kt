/*
 * Declares per-board storage for doodle state, keyed by boardId: operation sequence indices,
 * incoming operations, page shapes, per-page seq counters and the handler bound to each board.
 * saveShapes can also report completion through an optional ConfirmListener.
 */
package com.edu.classroom.doodle.cache

import com.edu.classroom.doodle.callback.ConfirmListener
import com.edu.classroom.doodle.controller.DoodleHandler
import com.edu.classroom.doodle.model.DoodlePage
import com.edu.classroom.doodle.model.operations.BaseOperation
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

interface DoodleCache {
    // 获取操作序列号
    fun getPageIndex(boardId: String, operatorId: Int?): Int

    // handler LinkedList 添加 operators
    fun addOperations(boardId: String, pageId: String, operators: ArrayList<BaseOperation>?)

    /**
     * Returns two levels of String-keyed concurrent maps ending in a LinkedList<Int>; the
     * LinkedList itself is not a concurrent collection, so callers that change it from several
     * threads must synchronize on their own.
     */
    fun getSeqIdCache(): ConcurrentHashMap<String, ConcurrentHashMap<String, LinkedList<Int>>>

    // 保存当前页所有的操作
    fun saveShapes(
        boardId: String,
        pageId: String,
        pages: ArrayList<DoodlePage>,
        syncToLocal: Boolean,
        isOperationCacheSucceed: Boolean,
        confirmListener: ConfirmListener?
    )


    // 保存当前页的 seq id
    fun saveSeqCounters(boardId: String, pageId: String, seqCounters: Map<String, Int>)

    // 得到当前的 handler 对象
    fun getController(boardId: String): DoodleHandler?
}
