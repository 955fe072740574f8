package com.bytedance.ep.m_classroom.scene.area

import android.view.View
import com.bytedance.ep.m_classroom.widget.ClassroomRootLayout

interface ClassroomAreaController {
    val classroomRootView: ClassroomRootLayout? // 根视图容器
    val isKeynoteAndTeacherRTCSwitched: Boolean // PPT 与老师 RTC 是否互换
    /**
     * Returns the view of the given area, or null when the root does not hold it.
     */
    fun getAreaView(area: ClassroomArea) : View?
    fun setAreaVisible(area: ClassroomArea, visible: Boolean)
    fun isAreaVisible(area: ClassroomArea) : Boolean
    /**
     * Boolean result reports whether the view was added.
     */
    fun addTopLayer(view: View): Boolean
}
