package com.bytedance.ep.basebusiness.dialog.inside

import androidx.fragment.app.DialogFragment

/**
 * Callbacks for show and dismiss of a DialogFragment.
 */
interface DialogVisibilityListener {

    /**
     * 当对话框即将显示时调用
     * @param dialog 当前显示的对话框
     */
    fun onShow(dialog: DialogFragment)

    /**
     * 当对话框即将隐藏时调用
     * @param dialog 当前即将隐藏的对话框
     */
    fun onDismiss(dialog: DialogFragment)
}
