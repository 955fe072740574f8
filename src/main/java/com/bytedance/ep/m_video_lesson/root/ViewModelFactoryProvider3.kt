/*
 * Hands back the activity's default view model factory, fetched afresh each time it is invoked.
 */
package com.bytedance.ep.m_video_lesson.root

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider3(val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
