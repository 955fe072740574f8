/*
 * Callback interface for the lately-bought and lately-studied course clicks.
 */
package com.bytedance.ep.m_study.new_tab.listener

interface MyCourseListener {
    fun clickMyCourseLatelyBuy()
    fun clickMyCourseLatelyStudy()
}
