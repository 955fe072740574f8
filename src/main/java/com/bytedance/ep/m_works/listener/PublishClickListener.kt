/*
 * Callback for a publish action, which receives the view that was clicked.
 */
package com.bytedance.ep.m_works.listener

import android.view.View

interface PublishClickListener {
    fun onPublishClick(view: View)
}
