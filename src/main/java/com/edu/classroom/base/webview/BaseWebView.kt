package com.edu.classroom.base.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The classroom's base WebView (declared by no file of the first commit; BridgeCallback builds on it).
 */
open class BaseWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs)
