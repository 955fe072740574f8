/*
 * Callbacks for opening a goods cell's detail page and logging its shows or clicks.
 */
package com.bytedance.ep.m_video_lesson.recommend.specialIssue

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import java.util.HashMap

interface GoodsActionListener {

    fun openGoodsDetail(cell: Cell?, logData: HashMap<String, Any?>)

    fun logCellShowOrClick(cell: Cell?, logData: HashMap<String, Any?>, isShow: Boolean)
}
