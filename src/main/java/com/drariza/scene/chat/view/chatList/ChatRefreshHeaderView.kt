/*
 * Serves as the pull-down refresh header for the chat list, built on SmartRefreshLayout's
 * SimpleComponent. onStateChanged hides the tip and starts the loading view when the state becomes
 * PullDownToRefresh. onFinish stops and hides the loading view, shows the tip only on failure, and
 * returns the delay before the header closes.
 */
package com.drariza.scene.chat.view.chatList

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.drariza.scene.base.widget.ButtonLoadingView
import com.drariza.scene.chat.ChatResource
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent

class ChatRefreshHeaderView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : SimpleComponent(context, attrs, defStyle) {

    private val tipView: TextView

    init {
        val view = LayoutInflater.from(context)
            .inflate(ChatResource.ChatLayouts.chat_list_refresh_header, this)
        tipView = view.findViewById(ChatResource.ChatIds.tv_chat_refresh_header)
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        findViewById<ButtonLoadingView>(ChatResource.ChatIds.refresh_loading).let {
            it.visibility = View.GONE
            it.stopLoading()
        }
        if (!success) {
            tipView.visibility = View.VISIBLE
            tipView.text = ""
        } else {
            tipView.visibility = View.GONE
        }
        super.onFinish(layout, success)
        // SmartRefreshLayout waits this many milliseconds, here 500, before it retracts the
        // header.
        return 500
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Any state change hides the tip, so a tip left by a failure clears on the next pull.
        tipView.visibility = View.GONE
        if (newState == RefreshState.PullDownToRefresh) {
            findViewById<ButtonLoadingView>(ChatResource.ChatIds.refresh_loading).let {
                it.visibility = View.VISIBLE
                it.startLoading()
            }
        }
    }

    companion object
}
