/*
 * Holds at most one InAppPushView per view type; registering a second view of the same type
 * replaces the first.
 */
package com.bytedance.ep.m_push.in_app_push

/**
 * 按 ViewType 缓存应用内 push 的 View
 */
class InAppPushViewCache {

    private val views = HashMap<Int, InAppPushView>()

    fun clear() {
        views.clear()
    }

    fun registerView(push: InAppPushView) {
        views[push.getViewType()] = push
    }

    fun hasView(viewType: Int): Boolean {
        return views.containsKey(viewType)
    }

    fun getView(viewType: Int): InAppPushView? {
        return views[viewType]
    }

}
