/*
 * Lets a framework DialogFragment inside a FlutterActivity join the same priority queue as
 * BaseOutsideDialog. The manager calls turnToShow, which shows the dialog through the top
 * FlutterActivity's framework fragmentManager. Closing goes through closeDialogByQueue and
 * cutClose.
 */
package com.bytedance.ep.basebusiness.dialog.outside

import android.app.FragmentManager
import com.bytedance.ep.basebusiness.fragment.dialog.BaseDialogFragment
import com.bytedance.ep.utils.AppHolder
import io.flutter.embedding.android.FlutterActivity

/**
 * Flutter业务的外层弹窗需要使用fragmentManager来进行弹窗的展示
 */
abstract class FlutterOutsideDialog : BaseDialogFragment(), OutsideDialog {

    open var dialogTag : String = ""

    private var fragmentManager : FragmentManager? = null

    open fun setFragmentManager(fragmentManager: FragmentManager?){
        this.fragmentManager = fragmentManager
    }

    /**
     * 默认优先级10(普通级)
     */
    open fun getPriorityValue() : Int {
        return DialogQueueManager.DEFAULT_PRIORITY
    }

    /**
     * 将这个弹窗使用队列管理显示
     */
    fun showDialogByQueue() {
        DialogQueueManager.enqueueDialog(this,getPriorityValue())
    }

    /**
     * 使用队列来关闭一个弹窗
     */
    fun closeDialogByQueue() {
        DialogQueueManager.closeDialog(this,getPriorityValue())
    }

    /**
     * Always reports the event as handled, and closes through the queue only when the dialog is
     * cancelable.
     */
    override fun dismissIfCancelable(): Boolean {
        if(isCancelable){
            closeDialogByQueue()
        }
        return true
    }

    override fun cutClose() {
        dismissAllowingStateLoss()
    }

    override fun getDialogMessage(): String {
        return when {
            dialogTag.isNotEmpty() -> dialogTag
            else -> javaClass.simpleName
        }
    }

    override fun turnToShow(): ShowType {
        val currentActivity = AppHolder.getTopActivity()
        if(currentActivity is FlutterActivity){
            val fragmentManager = currentActivity.fragmentManager
            if(fragmentManager != null){
                val transaction = fragmentManager.beginTransaction()
                // Any fragment already holding this tag is removed in the same transaction that
                // show then uses to add and commit this dialog.
                val fragment = fragmentManager.findFragmentByTag(dialogTag)
                fragment?.let {
                    transaction.remove(it)
                }
                show(transaction,dialogTag)
                return ShowType.Success
            }
        }
        // Any other kind of top activity fails, so the manager keeps the dialog queued.
        return ShowType.Fail
    }
}
