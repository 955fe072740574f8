/*
 * Optional listener for IClassroomService.showLagDialog, which accepts null.
 */
package com.bytedance.ep.i_classroom.lag

interface LagDialogListener {
    /**
     * 是否拉起了卡顿对话框
     */
    fun onLagDialogToggled(res: Boolean)

    /**
     * 卡顿对话框里的卡顿信息
     */
    fun onLagInfoReceived(infoList: List<Pair<String,String>>)
}
