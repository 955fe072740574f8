package com.bytedance.ies.bullet.service.base.api

import android.content.Context
import android.os.Bundle

/** What a container gets besides the uri: the session, the caller's extras and the host context. */
class UiShowParams {
    var sessionBundle: Bundle? = null
        private set
    var bundle: Bundle? = null
        private set
    var hostContext: Context? = null
        private set

    fun setSessionId(sessionBundle: Bundle?) {
        this.sessionBundle = sessionBundle
    }

    fun setBundle(bundle: Bundle?) {
        this.bundle = bundle
    }

    fun setHostContext(context: Context?) {
        hostContext = context
    }
}
