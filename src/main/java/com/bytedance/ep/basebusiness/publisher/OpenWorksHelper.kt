/*
 * Stores whether uploaded works are public, plus a refund counter, under two keys in one key-value
 * file. It uses them to decide whether OpenWorksDialog should appear and what its events report.
 * The status is one of OPEN_WORKS_STATUS_UN_HANDLE, OPEN_WORKS_STATUS_OPEN or
 * OPEN_WORKS_STATUS_CLOSE, and only setOpenWorks writes it. showOpenWorksDialog wires the dialog
 * so that a button click logs the event, closes the dialog, stores the choice and then notifies
 * the caller, in that order. Every method first consults PatchProxy.proxy and returns its result
 * when it reports isSupported.
 */
package com.bytedance.ep.basebusiness.publisher

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.fragment.app.FragmentManager
import com.bytedance.ep.analytics.WorksEventHelper
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.keva.getValue
import com.bytedance.ep.utils.keva.putValue
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object OpenWorksHelper {

    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Reads OPEN_WORKS_KEY from SAVE_FILE, passing OPEN_WORKS_STATUS_UN_HANDLE as the default
     * value.
     */
    private fun getOpenWorksStatus(): Int {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect, false, 1274
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else getValue(
            OPEN_WORKS_KEY,
            OPEN_WORKS_STATUS_UN_HANDLE,
            SAVE_FILE
        )
    }

    /**
     * Reads the refund count with 0 passed as the default value.
     */
    private fun getRefundTimes(): Int {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect, false, 1268
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else getValue(
            OPEN_WORKS_REFUND_TIMES_KEY,
            0,
            SAVE_FILE
        )
    }

    /**
     * Joins three string resources and bolds only the middle one. With a 4-character start and a
     * 6-character highlight, the StyleSpan covers indices 4 to 10. SPAN_EXCLUSIVE_EXCLUSIVE keeps
     * text later inserted at either edge of the span from turning bold.
     */
    private fun buildContentSpannable(): SpannableStringBuilder {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect, false, 1281
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as SpannableStringBuilder
        }
        val contentStart = ResourceUtils.getString(AppResources.ResourceStrings.openWorksContentStart)
        val contentHighlight = ResourceUtils.getString(AppResources.ResourceStrings.openWorksContentHighlight)
        val contentEnd = ResourceUtils.getString(AppResources.ResourceStrings.openWorksContentEnd)
        val spannable = SpannableStringBuilder(contentStart + contentHighlight + contentEnd)
        spannable.setSpan(
            StyleSpan(Typeface.BOLD), contentStart.length, contentStart.length + contentHighlight.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * 要么未处理过，要么退款过3次，就认为需要展示
     */
    fun shouldShowDialog(): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect, false, 1266
        )
        // Because && binds tighter than ||, this reads as: unhandled, or closed with exactly 3
        // refunds. Status CLOSE with count 3 gives true, CLOSE with count 2 gives false, and OPEN
        // gives false whatever the count.
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Boolean
        } else OPEN_WORKS_STATUS_UN_HANDLE == getOpenWorksStatus() || OPEN_WORKS_STATUS_CLOSE == getOpenWorksStatus() && 3 == getRefundTimes()
    }

    /**
     * 上传的作品是否公开
     */
    fun isOpenWorks(): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect, false, 1271
        )
        // The unhandled status counts as open, so this stays true until setOpenWorks(false) runs,
        // for example from the dialog's negative button.
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Boolean
        } else OPEN_WORKS_STATUS_OPEN == getOpenWorksStatus() || OPEN_WORKS_STATUS_UN_HANDLE == getOpenWorksStatus()
    }

    fun setOpenWorks(openWorks: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(openWorks),
                this,
                changeQuickRedirect,
                false, 1275
            ).isSupported
        ) {
            return
        }
        // Only the open and closed statuses are written; no method here stores
        // OPEN_WORKS_STATUS_UN_HANDLE again once a choice is made.
        setOpenWorksStatus(if (openWorks) OPEN_WORKS_STATUS_OPEN else OPEN_WORKS_STATUS_CLOSE)
    }

    private fun setRefundTimes(times: Int) {
        if (PatchProxy.proxy(
                arrayOf(times),
                this,
                changeQuickRedirect,
                false, 1277
            ).isSupported
        ) {
            return
        }
        putValue(times, OPEN_WORKS_REFUND_TIMES_KEY, SAVE_FILE)
    }

    private fun setOpenWorksStatus(status: Int) {
        if (PatchProxy.proxy(
                arrayOf(status),
                this,
                changeQuickRedirect,
                false, 1280
            ).isSupported
        ) {
            return
        }
        putValue(status, OPEN_WORKS_KEY, SAVE_FILE)
    }

    fun updateRefundTimes(refundTimes: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(refundTimes),
                this,
                changeQuickRedirect,
                false, 1265
            ).isSupported
        ) {
            return
        }
        // The count changes only while it is at most 3: true resets it to 0 and false adds one.
        // For example, 2 with false stores 3, which together with a closed status makes
        // shouldShowDialog() true. Larger values are left as they are.
        if (getRefundTimes() <= 3) {
            setRefundTimes(if (refundTimes) 0 else getRefundTimes() + 1)
        }
    }

    @JvmOverloads
    fun showOpenWorksDialog(
        manager: FragmentManager,
        tag: String? = null,
        hideBottomBtn: Boolean = false,
        conversationId: String? = null,
        courseId: String? = null,
        clickAction : ((openWork : Boolean) -> Unit)? = null
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    manager,
                    tag,
                    hideBottomBtn,
                    conversationId,
                    courseId,
                    clickAction
                ),
                this,
                changeQuickRedirect, false, 1270
            ).isSupported
        ) {
            return
        }
        val dialog = OpenWorksDialog()
        dialog.setTitle(ResourceUtils.getString(AppResources.ResourceStrings.openWorksTitle))
        dialog.setContent(buildContentSpannable())
        // In hidden-button mode no callbacks are set, so clickAction is never invoked and the
        // stored status is left unchanged.
        if (hideBottomBtn) {
            dialog.hideBottomBtn()
        } else {
            dialog.setNegativeButton(ResourceUtils.getString(AppResources.ResourceStrings.openWorksNegative)) {
                if (PatchProxy.proxy(
                        arrayOf(),
                        this,
                        changeQuickRedirect,
                        false, 1263
                    ).isSupported
                ) {
                    return@setNegativeButton
                }
                // Logged before setOpenWorks, so the last argument is "1" only if the status was
                // still unhandled before this click.
                WorksEventHelper.logWorksPublishRulePopupClick(
                    "cancel",
                    conversationId,
                    courseId,
                    if (getOpenWorksStatus() == OPEN_WORKS_STATUS_UN_HANDLE) "1" else "0"
                )
                // The dialog does not close itself on button clicks, so the callback dismisses it,
                // stores the closed status, then reports false to clickAction.
                dialog.dismissAllowingStateLoss()
                setOpenWorks(openWorks = false)
                clickAction?.invoke(false)
            }
            dialog.setPositiveButton(ResourceUtils.getString(AppResources.ResourceStrings.openWorksPositive)) {
                if (PatchProxy.proxy(
                        arrayOf(),
                        this,
                        changeQuickRedirect,
                        false, 1264
                    ).isSupported
                ) {
                    return@setPositiveButton
                }
                WorksEventHelper.logWorksPublishRulePopupClick(
                    "confirm",
                    conversationId,
                    courseId,
                    if (getOpenWorksStatus() == OPEN_WORKS_STATUS_UN_HANDLE) "1" else "0"
                )
                // Same order as the negative button, but stores the open status and reports true.
                dialog.dismissAllowingStateLoss()
                setOpenWorks(openWorks = true)
                clickAction?.invoke(true)
            }
        }
        dialog.showDialog(manager, tag)
        // The show event carries "1" or "0" from the status as it stands when the dialog is shown,
        // before any click changes it.
        if (getOpenWorksStatus() == OPEN_WORKS_STATUS_UN_HANDLE) {
            WorksEventHelper.logWorksPublishRulePopupShow(
                conversationId,
                courseId,
                "1"
            )
        } else {
            WorksEventHelper.logWorksPublishRulePopupShow(
                conversationId,
                courseId,
                "0"
            )
        }
    }

    /**
     * Status values stored under OPEN_WORKS_KEY; OPEN_WORKS_STATUS_UN_HANDLE is also the default
     * used when reading.
     */
    private const val OPEN_WORKS_STATUS_UN_HANDLE = 0

    private const val OPEN_WORKS_STATUS_OPEN = 1

    // 关闭
    private const val OPEN_WORKS_STATUS_CLOSE = 2

    private const val OPEN_WORKS_KEY = "ep_open_works"

    // 退款次数
    private const val OPEN_WORKS_REFUND_TIMES_KEY = "ep_open_work_refund_times"

    /**
     * The store file name passed to every getValue and putValue call in this object.
     */
    private const val SAVE_FILE = "keva_xuelang_default_repo"
}
