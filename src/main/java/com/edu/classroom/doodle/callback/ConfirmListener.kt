/*
 * Carries a yes or no answer back to the asker, as DoodleChangeListener.onChanged receives through
 * its cancelable argument.
 */
package com.edu.classroom.doodle.callback

/**
 * 用户操作回调监听器
 */
interface ConfirmListener {

    fun onConfirm()

    fun onCancel()

}
