/*
 * Default interface methods that page backward through chat history. fetchChatHistory picks an
 * anchor timestamp from the cached or pending items that pass the current filter, and then wraps a
 * getChatHistory request in a Completable. Each response is filtered, put in ascending order and
 * handed to the item cache and addChatList, and each outcome is reported to ChatMonitor.
 * Completion means a full page arrived, NoHistoryDataException means a short or empty page, and
 * any other failure is passed through. Implementers supply the caches, filter, default timestamp
 * and network call.
 */
package com.edu.classroom.im.factory

import android.os.Bundle
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.im.ChatItemCache
import com.edu.classroom.im.api.ChatItemFilter
import com.edu.classroom.im.api.ChatLogger
import com.edu.classroom.im.api.ChatManager
import com.edu.classroom.im.api.ChatMonitor
import com.edu.classroom.im.api.exception.NoHistoryDataException
import edu.drariza.chat.ChatItem
import edu.drariza.chat.GetChatHistoryResponse
import edu.drariza.chat.GetChatHistoryUserType
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single

interface ChatHistorySource : ChatManager {
    fun getChatItems(): ChatItemCache
    fun getPendingItems(): ChatItemCache
    fun getCurrentCondition(): ChatItemFilter
    fun getDefaultTimestamp(): String

    fun addChatList(chatList: List<ChatItem>)
    fun getChatHistory(chatTimestamp: String, count: Int, userType: GetChatHistoryUserType): Single<GetChatHistoryResponse>

    /**
     * The first cached item that passes the current condition wins, then the first matching
     * pending item; if neither exists, "000000" is appended to the default, so a default of "1600"
     * gives "1600000000".
     */
    private fun resolveTimestamp(): String =
        getChatItems().filter(getCurrentCondition()).firstOrNull()?.chat_timestamp
            ?: getPendingItems().filter(getCurrentCondition()).firstOrNull()?.chat_timestamp
            ?: "${getDefaultTimestamp()}000000"

    /**
     * Server errors report the response's err_no, missing network reports -2 and anything else
     * reports -1, each with 0 items; an ApiServerException whose response is not a
     * GetChatHistoryResponse reports nothing but still fails the emitter.
     */
    private fun onNetworkError(cost: Long, e: Throwable, emitter: CompletableEmitter) {
        when (e) {
            is ApiServerException -> (e.response as? GetChatHistoryResponse)?.let {
                ChatMonitor.reportChatHistory(it.err_no.value, 0, cost)
            }
            is NetworkNotAvailabeException -> ChatMonitor.reportChatHistory(-2, 0, cost) // 无网络
            else -> ChatMonitor.reportChatHistory(-1, 0, cost) // unknown
        }
        ChatLogger.i("getHistoryData get network data error ${e.stackTrace}")
        emitter.onError(e)
    }

    /**
     * Only the first and last timestamps are compared as numbers: [300, 200, 100] becomes [100,
     * 200, 300], while [100, 300] is kept as it is; an empty list is returned at once, and a
     * non-numeric timestamp is logged and leaves the order unchanged.
     */
    private fun sortChatItems(list: List<ChatItem>): List<ChatItem> {
        val firstTimestamp = list.firstOrNull()?.chat_timestamp ?: return list
        val lastTimestamp = list.lastOrNull()?.chat_timestamp ?: return list
        return try {
            // newest-first results are turned into ascending order
            if (firstTimestamp.toLong() >= lastTimestamp.toLong()) list.reversed() else list
        } catch (e: Exception) {
            ChatLogger.e("getHistoryData sort error", e)
            list
        }
    }

    override fun fetchChatHistory(count: Int, userType: GetChatHistoryUserType): Completable {
        ChatLogger.i("getHistoryData start", Bundle().apply {
            putInt("count", count)
            putInt("user_type", userType.ordinal)
        })

        // A non-positive count fails before any timestamp lookup or request.
        if (count <= 0) {
            return Completable.error(IllegalArgumentException("count"))
        }

        // The anchor is resolved when fetchChatHistory is called, not when the Completable is
        // subscribed.
        val timestamp = resolveTimestamp().also {
            ChatLogger.i("getHistoryData get timestamp", Bundle().apply { putString("timestamp", it) })
        }
        return createHistorySingle(timestamp, count, userType)
    }

    private fun onHistoryResponse(response: GetChatHistoryResponse, emitter: CompletableEmitter, startTime: Long, count: Int) {
        ChatLogger.i("getHistoryData get network data success: size=${response.chat_history?.size}")
        ChatLogger.d("getHistoryData get network data success: ${response.chat_history.map { it.msg_id }}")

        val cost = System.currentTimeMillis() - startTime
        if (!response.chat_history.isNullOrEmpty()) {
            // The size check uses the server page before filtering, so hidden items do not end
            // paging.
            val historyList = response.chat_history.filter { item -> getCurrentCondition().isVisible(item) }
            // Items are added before the page-size check, so a short page still lands in the cache
            // before the emitter fails.
            addChatList(getChatItems().addItems(sortChatItems(historyList), 0))
            ChatMonitor.reportChatHistory(0, historyList.size, cost)
            // With count 20, a page of 12 items is stored and then ends with
            // NoHistoryDataException, and a page of 20 completes normally.
            if (response.chat_history.size < count) {
                emitter.onError(NoHistoryDataException())
                ChatLogger.d("getHistoryData no more")
            } else {
                emitter.onComplete()
            }
        } else {
            ChatMonitor.reportChatHistory(0, 0, cost)
            emitter.onError(NoHistoryDataException())
            ChatLogger.d("getHistoryData empty result")
        }
    }

    private fun subscribeHistory(chatTimestamp: String, count: Int, userType: GetChatHistoryUserType, startTime: Long, emitter: CompletableEmitter) {
        // Passing the request's disposable to the emitter means disposing the Completable also
        // disposes the network subscription.
        emitter.setDisposable(getChatHistory(chatTimestamp, count, userType)
                .applySchedulers()
                .subscribe({
                    onHistoryResponse(it, emitter, startTime, count)
                }, {
                    onNetworkError(System.currentTimeMillis() - startTime, it, emitter)
                }))
    }

    private fun createHistorySingle(chatTimestamp: String, count: Int, userType: GetChatHistoryUserType): Completable {
        // startTime is taken when the Completable is built, so a later subscription also counts
        // the waiting time in the reported cost.
        val startTime = System.currentTimeMillis()
        // Each subscription starts a new request, and the inner subscription is disposed with the
        // emitter.
        return Completable.create { emitter ->
            subscribeHistory(chatTimestamp, count, userType, startTime, emitter)
        }
    }
}
