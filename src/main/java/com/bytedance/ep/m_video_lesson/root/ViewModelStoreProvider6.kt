/*
 * Gives the activity's view model store, read from the activity whenever invoked.
 */
package com.bytedance.ep.m_video_lesson.root

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider6(val activity: ComponentActivity) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore = activity.viewModelStore
}
