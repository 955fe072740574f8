/*
 * Callbacks a paper list item uses to format timestamps, report clicks and get a typeface.
 */
package com.bytedance.ep.m_homework.ui

import android.graphics.Typeface
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.StudentPaper

interface PaperItemCallback {
    fun onFormatDate(timestamp: Long): String
    fun onItemClicked(paper: StudentPaper)
    fun onGetDinTypeface(): Typeface
}
