/*
 * Base for support-library dialog fragments shown through DialogQueueManager. showDialogByQueue
 * hands the dialog to the manager, which calls turnToShow: interceptors run first, then the
 * optional whitelist check against the top activity, and only then the fragment is added to the
 * top BaseActivity. Closing goes through closeDialogByQueue to the manager's closeDialog, which
 * calls cutClose. Every dismissAllowingStateLoss then asks the manager to try the next queued
 * dialog, so dialogs appear one after another.
 */
package com.bytedance.ep.basebusiness.dialog.outside

import com.bytedance.ep.basebusiness.fragment.dialog.CommonDialogFragment
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.utils.AppHolder
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.base.utils.removeChildFragment

abstract class BaseOutsideDialog : CommonDialogFragment(), OutsideDialog {

    open val curTag : String = ""
    open var needWhiteList : Boolean = false
    open val whiteTag : Int = -1
    /**
     * When false, the interceptors are never consulted, even if some were added.
     */
    open var isNeedIntercept : Boolean = false
    private val interceptList : ArrayList<DialogInterceptor> = arrayListOf()

    /**
     * 默认优先级10(普通级)
     */
    open fun getPriorityValue() : Int{
        return DialogQueueManager.DEFAULT_PRIORITY
    }

    /**
     * 使用队列展示
     */
    fun showDialogByQueue() {
        DialogQueueManager.enqueueDialog(this,getPriorityValue())
    }

    /**
     * 使用队列关闭
     */
    fun closeDialogByQueue() {
        DialogQueueManager.closeDialog(this,getPriorityValue())
    }

    /**
     * Always consumes the back press; a non-cancelable dialog stays open.
     */
    override fun onBack(): Boolean {
        if(isCancelable){
           closeDialogByQueue()
        }
        return true
    }

    private fun commitDialog(): ShowType {
        val baseActivity = AppHolder.getTopActivity() as? BaseActivity
        val fragmentManager = baseActivity?.supportFragmentManager
        if (fragmentManager != null) {
            fragmentManager.findFragmentByTag(curTag)?.let {
                removeChildFragment(it)
            }
            val transaction = fragmentManager.beginTransaction()
            transaction.add(this,curTag)
            // A state-loss commit lets a queued dialog be added even after the activity has saved
            // its state.
            transaction.commitAllowingStateLoss()
            return ShowType.Success
        } else {
            return ShowType.Fail
        }
    }

    override fun turnToShow(): ShowType {
        if(isNeedIntercept){
            // Interceptors run in the order they were added. The first Temporary or Forever result
            // stops the show, while Success or Fail lets the next interceptor run.
            for (item in interceptList){
                val intercept = item.doIntercept()
                if(intercept == ShowType.Temporary){
                    return ShowType.Temporary
                }
                if(intercept == ShowType.Forever){
                    return ShowType.Forever
                }
            }
        }
        val whiteList = (AppHolder.getTopActivity() as? BaseActivity)?.getIdList()
        // With needWhiteList set, a missing id list, or one without whiteTag, fails the show, and
        // the manager keeps the dialog queued.
        if (needWhiteList && (whiteList == null || !whiteList.contains(whiteTag))) {
            return ShowType.Fail
        }
        return commitDialog()
    }

    override fun getDialogMessage(): String {
        return when {
            curTag.isNotEmpty() -> curTag
            else -> javaClass.simpleName
        }
    }

    override fun cutClose() {
        try {
            dismissAllowingStateLoss()
        } catch (e : Exception) {
            EnsureManager.ensureNotReachHere("教室外的弹窗队列")
        }
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        // Runs on every dismiss, so the next queued dialog is tried even when this one was not
        // closed through closeDialogByQueue.
        DialogQueueManager.showNextDialog()
    }

    fun addInterceptor(interceptor : DialogInterceptor) {
        interceptList.add(interceptor)
    }

    fun removeInterceptor(interceptor : DialogInterceptor) {
        interceptList.remove(interceptor)
    }
}
