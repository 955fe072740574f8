/*
 * Lets an anchor child choose which inner view scrolls and report the leftover delta.
 */
package com.bytedance.ep.m_home.discovery.common.widget

import android.view.View

interface NestedScrollChain {

    fun findScrollTarget(direction: Int, child: View?): View?

    fun consumeScroll(target: View, child: View?, delta: Int): Int
}
