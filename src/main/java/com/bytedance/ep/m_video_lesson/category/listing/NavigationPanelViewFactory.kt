/*
 * Builds the header that matches this panel's orientation and attaches the panel as its host.
 */
package com.bytedance.ep.m_video_lesson.category.listing

import android.content.Context
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation

//生成导听面板
fun NavigationPanel.createNavigationView(context: Context): LessonOperatorView {
    // Only HalfPortrait gets the half-screen header; every other orientation gets the full-screen
    // one.
    val view = if (ScreenOrientation.HalfPortrait == orientation()) {
        HalfScreenLessonOperatorHeader(context)
    } else {
        FullScreenLessonOperatorHeader(context)
    }
    view.attachToHost(this)
    return view
}
