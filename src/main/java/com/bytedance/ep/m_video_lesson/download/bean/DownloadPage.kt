package com.bytedance.ep.m_video_lesson.download.bean

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

/**
 * One page of lesson cells handed from the download panel's presenter to its view: the cells,
 * how they join the list shown (LoadAction), and whether more lessons lie after and before them.
 */
class DownloadPage(
    val cells: List<Cell>?,
    val action: LoadAction,
    val hasMore: Boolean,
    val hasPrevious: Boolean
)
