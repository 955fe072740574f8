/*
 * Declares a slide-bar dialog that only supplies the classroom question-and-answer layout.
 */
package com.bytedance.ep.m_classroom.feedback

import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.dialog.SlideBarDialogFragment

class ClassroomQAFragment : SlideBarDialogFragment(ClassroomResources.Layout2.fragment_classroom_qa)
