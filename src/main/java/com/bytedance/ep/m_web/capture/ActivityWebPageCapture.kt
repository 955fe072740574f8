/*
 * Adds an invisible full-size WebView to the activity's content view so the base class can load
 * and draw a page off-screen, and captures it in ARGB_8888 instead of the base default.
 */
package com.bytedance.ep.m_web.capture

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

class ActivityWebPageCapture(private val activity: Activity) : WebPageCapture(activity) {

    override fun getBitmapConfig(): Bitmap.Config {
        return Bitmap.Config.ARGB_8888
    }

    override fun createWebView(): WebView? {
        val contentView: ViewGroup = activity.findViewById(android.R.id.content)
        val webView = WebView(activity)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // INVISIBLE keeps the view in layout, so it is still measured and sized to the content
        // area, but the page never shows to the user.
        webView.visibility = View.INVISIBLE
        contentView.addView(webView, layoutParams)
        return webView
    }
}
