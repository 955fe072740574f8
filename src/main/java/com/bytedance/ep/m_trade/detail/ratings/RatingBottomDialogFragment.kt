/*
 * Shows a bottom sheet that offers one action on one rating: delete it when the caller allows
 * deletion, otherwise report it. newInstance stores the flag, the ids and two callbacks in fields,
 * and initContentView reads them to label the action button and wire its clicks. A click sends the
 * delete or report request through RatingApiService and dismisses the sheet at once, so the reply
 * is handled after the fragment is gone, using an application context captured beforehand. Both
 * paths log through CourseDetailLogger with the extras from commonExtras, and a successful delete
 * also runs deleteProvider.
 */
package com.bytedance.ep.m_trade.detail.ratings

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.basebusiness.fragment.dialog.anim.SlideMaskAnimator
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.detail.logger.CourseDetailLogger
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apirating.RatingDeleteResponse
import com.bytedance.ep.rpc_idl.model.ep.apirating.RatingReportResponse
import com.bytedance.ep.rpc_idl.rpc.RatingApiService
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RatingBottomDialogFragment : ImmersionDialogFragment() {

    /**
     * Chooses between the delete path and the report path, for both the button label and the
     * request sent. It stays false unless newInstance sets it.
     */
    private var currentCanDelete = false


    /**
     * The three ids default to 0 and are set only by newInstance. A delete sends the rating,
     * course and goods ids, while a report sends only the rating id.
     */
    private var currentCourseId = 0L

    private var currentGoodsId = 0L

    private var currentRatingId = 0L

    /**
     * Called on the main thread only after a delete succeeds, so the caller can react to the
     * removed rating. When it is null, that step is skipped.
     */
    private var deleteProvider:(()->Unit)? = null

    /**
     * Builds the common fields for the delete and report logs. When it is null, an empty map is
     * logged instead.
     */
    private var commonExtras:(()->Map<String,Any>)? = null

    override fun getLayoutResId(): Int = TradeResources.LayoutIds.dialog_rating_bottom

    override var closeOnTouchOutside: Boolean = true

    /**
     * Pins the sheet to the bottom at full width and content height, sets the action label and
     * attaches both click handlers. Everything after the PatchProxy check is skipped when it
     * reports support.
     */
    override fun initContentView(parent: FrameLayout) {
        val patchProxyResult = PatchProxy.proxy(arrayOf(parent), this, changeQuickRedirect, false, 16786)
        if (patchProxyResult.isSupported) {
            return
        }
        (parent.layoutParams as FrameLayout.LayoutParams).let {
            it.gravity = Gravity.BOTTOM
            it.height = FrameLayout.LayoutParams.WRAP_CONTENT
            it.width = FrameLayout.LayoutParams.MATCH_PARENT
            parent.layoutParams = it
        }
        // The label shows the delete text when deletion is allowed and the report text otherwise,
        // matching the branch the click will take.
        if (currentCanDelete) {
            parent.findViewById<TextView>(TradeResources.Ids.tv_action).text = "删除"
        } else {
            parent.findViewById<TextView>(TradeResources.Ids.tv_action).text = "我要举报"
        }
        parent.findViewById<TextView>(TradeResources.Ids.tv_action).setOnClickListener {
            val patchProxyResult = PatchProxy.proxy(arrayOf(this, it), null, changeQuickRedirect, true, 16785)
            if (patchProxyResult.isSupported) {
                return@setOnClickListener
            }
            // Read before the request so the callbacks hold the application context rather than
            // the fragment, which is dismissed right after enqueue. It is null if the fragment is
            // already detached, and that null is passed on to ToastUtils.
            val appContext = context?.applicationContext
            if (currentCanDelete) {
                val call =
                    ApiServiceFactory.createService(RatingApiService::class.java).ratingDelete(
                        currentRatingId,
                        currentCourseId,
                        currentGoodsId
                    )

                // Only a successful HTTP status with an ok API result counts as success here; an
                // error status, a failed API result or a failed request shows a failure toast.
                call.enqueue(object : Callback<ApiResponse<RatingDeleteResponse>> {

                    override fun onResponse(
                        call: Call<ApiResponse<RatingDeleteResponse>>,
                        response: Response<ApiResponse<RatingDeleteResponse>>
                    ) {
                        val patchProxyResult = PatchProxy.proxy(
                            arrayOf(call, response),
                            this,
                            changeQuickRedirect,
                            false,
                            16779
                        )
                        if (patchProxyResult.isSupported) {
                            return
                        }
                        if (!response.isSuccessful || response.body()?.isApiOk != true) {
                            showToastOnMain(appContext, "删除失败")
                            return
                        }
                        // Hops to the main thread outside this fragment's lifecycle, since the
                        // sheet is already dismissed when the answer arrives.
                        CoroutineScope(Dispatchers.Main.immediate).launch {
                            ToastUtils.showToast(appContext,"删除成功")
                            deleteProvider?.invoke()

                            // The rating id is logged as a decimal string. For example, 42 becomes
                            // "42".
                            CourseDetailLogger.logCommentDelete(commonExtras?.invoke() ?: hashMapOf(),currentRatingId.toString())
                        }
                    }

                    override fun onFailure(
                        call: Call<ApiResponse<RatingDeleteResponse>>?,
                        t: Throwable?
                    ) {
                        showToastOnMain(appContext, "删除失败")
                    }

                })
                // Dismisses right after enqueue without waiting for the reply. The state-loss
                // variant lets the dismiss run even after the host's state has been saved.
                dismissAllowingStateLoss()
            } else {
                // Reporting sends only the rating id. Its result checks mirror the delete path,
                // but with report toasts and no callback.
                val call =
                    ApiServiceFactory.createService(RatingApiService::class.java).ratingReport(currentRatingId)

                call.enqueue(object : Callback<ApiResponse<RatingReportResponse>> {

                    override fun onResponse(
                        call: Call<ApiResponse<RatingReportResponse>>,
                        response: Response<ApiResponse<RatingReportResponse>>
                    ) {
                        val patchProxyResult = PatchProxy.proxy(
                            arrayOf(call, response),
                            this,
                            changeQuickRedirect,
                            false,
                            16783
                        )
                        if (patchProxyResult.isSupported) {
                            return
                        }
                        if (!response.isSuccessful || response.body()?.isApiOk != true) {
                            showToastOnMain(appContext, "举报失败")
                            return
                        }
                        CoroutineScope(Dispatchers.Main.immediate).launch {
                            ToastUtils.showToast(appContext,"举报成功")
                            CourseDetailLogger.logCommentReport(commonExtras?.invoke() ?: hashMapOf(),currentRatingId.toString())
                        }
                    }

                    override fun onFailure(
                        call: Call<ApiResponse<RatingReportResponse>>?,
                        t: Throwable?
                    ) {
                        showToastOnMain(appContext, "举报失败")
                    }

                })
                dismissAllowingStateLoss()
            }
        }
        parent.findViewById<TextView>(TradeResources.Ids.tv_cancel).setOnClickListener {
            val patchProxyResult = PatchProxy.proxy(arrayOf(this, it), null, changeQuickRedirect, true, 16787)
            if (patchProxyResult.isSupported) {
                return@setOnClickListener
            }
            // Cancel sends no request and only closes the sheet.
            dismissAllowingStateLoss()
        }
    }

    /**
     * Posts the toast through Dispatchers.Main.immediate, which runs at once when already on the
     * main thread and is dispatched there otherwise. This lets the network callbacks call it from
     * whatever thread they run on.
     */
    private fun showToastOnMain(appContext: Context?, text: String) {
        CoroutineScope(Dispatchers.Main.immediate).launch {
            ToastUtils.showToast(appContext, text)
        }
    }

    override fun generateDialogAnimController(
        parent: View,
        mask: View
    ): DialogAnimator {
        val patchProxyResult = PatchProxy.proxy(arrayOf(parent,mask), this, changeQuickRedirect, false, 16784)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as DialogAnimator
        }
        // The slide-and-mask animator gets a distance of 120.5 dp, converted to pixels for the
        // screen density.
        return SlideMaskAnimator(parent, mask, ResourceUtils.dpToPx(120.5f))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        const val TAG = "rating_bottom_dialog"
        fun newInstance(
            canDelete: Boolean,
            goodsId:Long,
            courseId: Long,
            ratingId: Long,
            deleteProvider: (() -> Unit)?,
            commonExtras: (() -> Map<String,Any>)?
        ): RatingBottomDialogFragment {
            // The Boolean goes to PatchProxy as a byte: 1 for true and 0 for false.
            val patchProxyResult = PatchProxy.proxy(
                arrayOf(
                    if (canDelete) 1.toByte() else 0.toByte(),
                    goodsId,
                    courseId,
                    ratingId,
                    deleteProvider,
                    commonExtras
                ), this, changeQuickRedirect, false, 16775
            )
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as RatingBottomDialogFragment
            }
            // The values are kept only in the fields assigned here, and none are placed in the
            // fragment's arguments.
            val ratingBottomDialogFragment = RatingBottomDialogFragment()
            ratingBottomDialogFragment.currentCanDelete = canDelete
            ratingBottomDialogFragment.currentCourseId = courseId
            ratingBottomDialogFragment.currentGoodsId = goodsId
            ratingBottomDialogFragment.currentRatingId = ratingId
            ratingBottomDialogFragment.deleteProvider = deleteProvider
            ratingBottomDialogFragment.commonExtras = commonExtras
            return ratingBottomDialogFragment
        }
    }
}
