/*
 * Holds the classroom chat state on top of a ChatManager. The manager is started, and an operator
 * listener is attached, on creation; it is released when the ViewModel is cleared. loadHistory
 * fetches history pages and reports progress through loadStatus. sendMessage reports each result
 * both through sendState and as a logged event. updateHistoryFilter changes both the user type for
 * later fetches and the filter that decides which items are visible.
 */
package com.bytedance.ep.m_classroom.chat

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.bytedance.ep.m_classroom.logging.ClassroomLogger
import com.bytedance.ep.m_classroom.utils.EmojiTextUtils
import com.bytedance.ep.utils.LogHelper
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.im.api.ChatManager
import com.edu.classroom.im.api.OperatorCallback
import com.edu.classroom.im.api.exception.NoHistoryDataException

import edu.drariza.chat.CallOneInfo
import edu.drariza.chat.GetChatHistoryUserType
import edu.drariza.common.ErrNo

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import com.edu.classroom.im.api.Operator

class ClassroomChatViewModel @Inject constructor(
    private val imManager: ChatManager,
) : BaseViewModel() {
    /**
     * Passes on the manager's getUnreadCount stream and drops repeated equal values.
     */
    val banStatus: LiveData<Int> = Transformations.distinctUntilChanged(imManager.getUnreadCount())
    private val operatorData = MutableLiveData<com.edu.classroom.im.api.Operator>()
    val operator = operatorData as LiveData<com.edu.classroom.im.api.Operator>

    val callOneInfo: LiveData<CallOneInfo> = Transformations.distinctUntilChanged(imManager.getCallOneInfo())
    /**
     * Starts with Int.MIN_VALUE so that the code can be told apart from any real send result.
     * sendMessage mutates this same instance and posts it again.
     */
    val sendState = MutableLiveData(SendState(Int.MIN_VALUE))
    val content = MutableLiveData<String>()
    val loadStatus = MutableLiveData<Int>()//注意这里使用 Int 而不是枚举类型：1 加载中，2 加载完成，3 加载失败，4 没有历史数据

    /**
     * Records the scene of the latest loadHistory call, even when that call skips the fetch.
     */
    var loadScene = LoadHistoryScene.Pull
        private set

    /**
     * Used by later fetches only. updateHistoryFilter does not fetch again by itself.
     */
    private var userType: GetChatHistoryUserType = GetChatHistoryUserType.All

    init {
        imManager.start()
        // Forwards each operator update from the manager into operatorData.
        imManager.setCurrentListener(object : OperatorCallback {
            override fun onOperator(operator: Operator) {
                operatorData.value = operator
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        imManager.release()
    }

    /**
     * Fetches 50 history items with the current user type. The status goes to 1 on subscribe, to 2
     * on completion, and to 3 or 4 on error.
     */
    fun loadHistory(scene: LoadHistoryScene = LoadHistoryScene.Pull) {
        loadScene = scene
        // Skips the call while a fetch is still loading, so overlapping requests are not made.
        if (loadStatus.value != 1) {
            imManager.fetchChatHistory(50, userType).subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    loadStatus.value = 1
                }

                override fun onComplete() {
                    loadStatus.value = 2
                }

                override fun onError(e: Throwable) {
                    // NoHistoryDataException means the history is exhausted. It maps to 4 and is
                    // not reported. Any other error maps to 3 and goes to EnsureManager.
                    val isNoHistoryDataException = e is NoHistoryDataException
                    loadStatus.value = if (isNoHistoryDataException) 4 else 3
                    if (!isNoHistoryDataException) {
                        EnsureManager.ensureNotReachHere(e)
                    }
                }
            })
        }
    }

    /**
     * Sends the text and turns the response into a SendState update plus a
     * "classroom_send_msg_result" event with the content and a result of success, fail or error.
     */
    fun sendMessage(content: String) {
        imManager.sendMessage(message = content, callback = { response ->
            LogHelper.debug(
                "ClassroomChatViewModel",
                "sendMessage content=$content response=$response"
            )
            val bundle = Bundle()
            bundle.putString(KEY_CONTENT, content)
            if (response != null) {
                // A null err_no falls through to the success branch.
                if (response.err_no != null && response.err_no != ErrNo.SUCCESS) {
                    // postValue is used because the callback may run off the main thread. The code
                    // comes from err_no's value, or -1 if that is missing, and the message comes
                    // from err_tips.
                    sendState.postValue(
                        sendState.value
                            ?.withCodeAndMessage(response.err_no?.value ?: -1, response.err_tips)
                    )
                    // Bans, censorship, sending too often and oversized content count as "fail".
                    // Every other non-success code counts as "error".
                    bundle.putString(
                        KEY_RESULT,
                        if (response.err_no in listOf(
                                ErrNo.CHAT_USER_BANNED, ErrNo.CHAT_ROOM_BANNNED,
                                ErrNo.CHAT_CONTENT_CENSOR, ErrNo.CHAT_SEND_TOO_FREQUENCY,
                                ErrNo.CHAT_CONTENT_TOO_BIG
                            )
                        ) {
                            RESULT_FAIL
                        } else {
                            RESULT_ERROR
                        }
                    )
                } else {
                    sendState.postValue(sendState.value?.withCodeAndMessage(ErrNo.SUCCESS.value))
                    // Only sent text that contains a bold tag is pushed to content.
                    if (EmojiTextUtils.containsBoldTag(content)) {
                        this.content.postValue(content)
                    }
                    bundle.putString(KEY_RESULT, RESULT_SUCCESS)
                }
            } else {
                // A null response is treated as an error with code -1.
                sendState.postValue(sendState.value?.withCodeAndMessage(-1))
                bundle.putString(KEY_RESULT, RESULT_ERROR)
            }
            ClassroomLogger.logMessage(EVENT_SEND_MSG_RESULT, bundle)
        })
    }

    /**
     * selfOnly limits later fetches to the room teacher and the user, and limits the visible items
     * through MessageFilter.
     */
    fun updateHistoryFilter(selfOnly: Boolean) {
        userType = if (selfOnly) {
            GetChatHistoryUserType.Room_Teacher_And_Self
        } else {
            GetChatHistoryUserType.All
        }
        imManager.updateCondition(MessageFilter(selfOnly))
    }

    class SendState(
        var code: Int,
        var message: String? = null
    ) {
        /**
         * Changes this instance in place and returns it, so observers of sendState see the same
         * object with new fields.
         */
        fun withCodeAndMessage(code: Int, message: String? = null): SendState {
            this.code = code
            this.message = message
            return this
        }
    }

    enum class LoadHistoryScene {
        Pull, Auto
    }

    companion object {
        private const val KEY_CONTENT = "content"
        private const val KEY_RESULT = "result"
        private const val RESULT_SUCCESS = "success"
        private const val RESULT_FAIL = "fail"
        private const val RESULT_ERROR = "error"
        private const val EVENT_SEND_MSG_RESULT = "classroom_send_msg_result"
    }
}
