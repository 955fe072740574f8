/*
 * Returns the wrapped fragment itself, as a no-argument function.
 */
package com.bytedance.ep.m_video_lesson.lesson

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
