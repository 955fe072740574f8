/*
 * Lets a classroom user change their display name through a reusable input dialog and reports the
 * outcome. showInputDialog builds the dialog once, fills in the current account's user name and
 * shows it. Sending input trims it and hands it to submitName, which strips all whitespace and
 * sends the result as the "name" parameter. The success override refreshes account info, shows a
 * toast, marks ClassroomPrefs and posts a UserNameModifiedEvent; the failure override shows a
 * toast and reports the error code. Both paths call trackResult and log to ClassroomLogger under
 * the same event name.
 */
package com.bytedance.ep.m_classroom.setting

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.basebusiness.utils.EventBus
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.chat.InputDialogFragment
import com.bytedance.ep.m_classroom.event.UserNameModifiedEvent
import com.bytedance.ep.m_classroom.logging.ClassroomLogger
import com.bytedance.ep.m_classroom.utils.ClassroomPrefs
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.EnsureManager

/**
 * sceneType picks the tracking source in trackResult and is carried by UserNameModifiedEvent;
 * extras are added to every tracked result event.
 */
class ModifyUserNameManager(private val context: Context, private val fragmentManager: FragmentManager, private val lessonId: String, @UserNameModifiedEvent.Companion.SceneType private val sceneType: Int, private val extras: Map<String, Any>?) {
    /**
     * Built on the first showInputDialog call and reused after that; clear() nulls it, so the next
     * call builds a fresh dialog.
     */
    private var inputDialog: InputDialogFragment? = null
    private var modifyNameCall: com.bytedance.sdk.account.d.a.a.a_2? = null

    fun clear() {
        this.modifyNameCall = null
        this.inputDialog = null
    }

    fun showInputDialog() {
        // When PatchProxy reports the call as supported, the method body is skipped; every method
        // here starts with the same check.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 9598).isSupported) {
            return
        }
        // Pending fragment transactions are applied first, so the manager's state reflects any
        // earlier show or dismiss before this dialog is shown.
        this.fragmentManager.executePendingTransactions()
        if (this.inputDialog == null) {
            // Input is capped at 12 characters, and isCancelable is false, so back presses and
            // outside touches do not dismiss the dialog.
            val inputDialogFragment = InputDialogFragment.Builder().setHintText(this.context.getString(R.string.classroom_modify_name_input_hint))
                    .setMaxInputCount(12)
                    .setOnInputListener(object : InputDialogFragment.InputListener {
                        override fun onSend(input: String) {
                            if (PatchProxy.proxy(arrayOf<Any?>(input), this, changeQuickRedirect, false, 9593).isSupported) {
                                return
                            }
                            // Only leading and trailing whitespace goes here; inner whitespace is
                            // removed in submitName.
                            this@ModifyUserNameManager.submitName(input.trim())
                        }

                        override fun onTextChanged(input: String) {
                            if (PatchProxy.proxy(arrayOf<Any?>(input), this, changeQuickRedirect, false, 9592).isSupported) {
                                return
                            }
                        }
                    }).build().apply { isCancelable = false }
            inputDialog = inputDialogFragment
        }
        // The text is set on every call, not only on first build, so it shows the latest user
        // name; with no current user, null is passed.
        inputDialog?.setInputText(com.bytedance.news.common.service.manager.ServiceManager.getService(IAccountService::class.java).getCurUser()?.userName)
        inputDialog?.show(fragmentManager, InputDialogFragment.TAG)
    }

    private fun submitName(name: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(name), this, changeQuickRedirect, false, 9596).isSupported) {
            return
        }
        var modifyName = name
        // Remove every whitespace character from the name
        val regex = Regex("[ \\s]+")
        // Example: input "  a b  " is trimmed to "a b" in onSend and becomes "ab" here; an
        // all-space input ends up empty and is still sent.
        modifyName = regex.replace(modifyName as CharSequence, "")
        modifyNameCall = object : com.bytedance.sdk.account.d.a.a.a_2() {
            override fun a(r: com.bytedance.sdk.account.d.a.a.c_2?) {
                if (PatchProxy.proxy(arrayOf<Any?>(r), this, changeQuickRedirect, false, 9594).isSupported) {
                    return
                }
                LogHelper.debug("ModifyUserNameManager", "onSuccess:" + r)
                val iAccountService = com.bytedance.news.common.service.manager.ServiceManager.getService(IAccountService::class.java)
                iAccountService?.refreshAccountInfo({}, {})
                ToastUtils.showToastResourceDefault(context, R.string.classroom_modify_name_success)
                ClassroomPrefs.markModifiedUserName()
                EventBus.post(UserNameModifiedEvent(sceneType))
                trackResult(true)
                ClassroomLogger.logMessage("classroom_modify_name", Bundle().apply {
                    putBoolean("result", true)
                })
            }

            override fun a(r: com.bytedance.sdk.account.d.a.a.c_2?, errorCode: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(r, errorCode), this, changeQuickRedirect, false, 9595).isSupported) {
                    return
                }
                LogHelper.debug("ModifyUserNameManager", "onError:$errorCode -> ${r?.g}")
                // A non-empty g on the response becomes the toast text; a null response or an
                // empty g falls back to the generic failure string.
                if (r?.g?.isNotEmpty() == true) {
                    ToastUtils.showToast(context, r.g)
                } else {
                    ToastUtils.showToastResourceDefault(context, R.string.classroom_modify_name_failed)
                }
                trackResult(false)
                ClassroomLogger.logMessage("classroom_modify_name", Bundle().apply {
                    putBoolean("result", false)
                    putInt("error_code", errorCode)
                    // error_msg is added only when g is non-null, so an empty g is still logged
                    // while a null one is left out.
                    r?.g?.let {
                        putString("error_msg", it)
                    }
                })
                EnsureManager.ensureNotReachHere("modify user name error! error code: $errorCode")
            }
        }

        // The cleaned name is the only entry in the parameter map, and modifyNameCall is passed
        // last, so its two a overrides handle the result.
        com.bytedance.sdk.account.impl.e.c(context).a(mapOf(Pair("name", modifyName)), null, modifyNameCall)
    }

    private fun trackResult(result: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (result) 1 else 0).toByte()), this, changeQuickRedirect, false, 9599).isSupported) {
            return
        }
        // Example: sceneType 1 gives source "class_setting" and any other value gives
        // "discuss_zone"; result true adds "success" and false adds "fail", after the extras.
        LogEvent.EventBuilder.obtain("modify_name_complete").addAll(extras).addString("result", if (result) "success" else "fail").setSource(if (sceneType == 1) "class_setting" else "discuss_zone").flush()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
