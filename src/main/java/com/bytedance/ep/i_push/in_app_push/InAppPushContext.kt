package com.bytedance.ep.i_push.in_app_push

import android.view.ViewGroup

interface InAppPushContext {

    /**
     * Null means there is no container to attach the push view to.
     */
    fun getContainerView(): ViewGroup?

    fun canShow(): Boolean

    /**
     * Whether the page takes in-app pushes at all; pages that do say so.
     */
    fun isFeatureEnabled(): Boolean = false

    /**
     * Default extras tag the page as "other"; implementations override this to name their own
     * page.
     */
    fun getEventExtras(): Map<String, Any> = mapOf("event_page" to "other")
}
