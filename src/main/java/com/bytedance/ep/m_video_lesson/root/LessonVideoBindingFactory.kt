/*
 * Inflates a LessonVideoBinding from the activity's layout inflater, as a no-argument ViewBinding
 * factory.
 */
package com.bytedance.ep.m_video_lesson.root

import android.app.Activity
import androidx.viewbinding.ViewBinding
import com.bytedance.ep.m_video_lesson.binding.LessonVideoBinding
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods

class LessonVideoBindingFactory(val activity: Activity) : () -> ViewBinding {
    override fun invoke(): ViewBinding {
        // The looked-up method is called with no receiver, only the inflater.
        return InflateBindMethods.getInflateMethod(LessonVideoBinding::class.java).invoke(null, activity.layoutInflater) as LessonVideoBinding
    }
}
