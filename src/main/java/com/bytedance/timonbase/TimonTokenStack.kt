/*
 * Keeps a stack of tokens with extras for each thread: push adds to the caller's stack,
 * currentToken reads its top, and pop removes it.
 */
package com.bytedance.timonbase

import java.util.Stack

object TimonTokenStack {
    data class TokenItem(val value: String, val extras: Map<String, String>)

    // One token stack per thread
    private val threadLocal = ThreadLocal<Stack<TokenItem>>()

    fun currentToken(): TokenItem? {
        val stack = threadLocal.get()
        /**
         * A thread that never pushed, or whose stack is empty, has no current token.
         */
        if (stack == null || stack.empty()) {
            return null
        }
        return stack.peek()
    }

    @JvmStatic
    fun push(token: String) {
        return push(token, emptyMap())
    }

    @JvmStatic
    fun pop(token: String) {
        val stack = threadLocal.get()
        // A thread that never pushed has no stack, so this does nothing.
        stack?.pop()
    }

    @JvmStatic
    fun push(token: String, extras: Map<String, String>) {
        // The first push on a thread creates its stack and stores it in the ThreadLocal.
        val stack = threadLocal.get() ?: Stack<TokenItem>().apply {
            threadLocal.set(this)
        }

        stack.push(TokenItem(token, extras))
    }
}
