/*
 * Shows a non-cancellable dialog that plays a Lottie animation while a save runs, then swaps in a
 * success or failure icon and text and dismisses itself after a delay. checkSaveStatus sends a
 * SaveStatus to one of three view updaters. Each updater toggles the same views inside the parent
 * kept from initContentView. Texts set by setStatusText take priority over the string resources.
 */
package com.bytedance.ep.basebusiness.fragment.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.basebusiness.R

class SaveLoadingDialog : ImmersionDialogFragment() {


    /**
     * Kept from initContentView. While it is null, the show methods do nothing and dismissDelay
     * dismisses at once.
     */
    private var parent: FrameLayout? = null
    /**
     * Null means the matching string resource is used; an empty string is shown when no context is
     * attached.
     */
    private var loadingStr: String? = null
    private var failedStr: String? = null
    private var successStr: String? = null
    private var saveStatus: SaveStatus = SaveStatus.SAVING//真实的状态

    override var closeOnTouchOutside: Boolean = false

    override fun getLayoutResId(): Int {
        return R.layout.dialog_save_loading
    }

    init {
        // With closeOnTouchOutside also false, the user cannot close the dialog, so only the code
        // dismisses it.
        isCancelable = false
    }

    override fun dismissAllowingStateLoss() {
        if (!isValid()) {
            return
        }
        super.dismissAllowingStateLoss()
    }

    private fun showFailView() {
        parent?.let {
            saveStatus = SaveStatus.SAVE_FAIL
            it.findViewById<LottieAnimationView>(R.id.lottie_saving).visibility = View.GONE
            it.findViewById<LottieAnimationView>(R.id.lottie_saving).cancelAnimation()
            it.findViewById<ImageView>(R.id.iv_save_fail).visibility = View.VISIBLE
            it.findViewById<ImageView>(R.id.iv_save_success).visibility = View.GONE
            it.findViewById<TextView>(R.id.tv_save_status).text = this.failedStr ?: context?.getText(R.string.save_failed)
                    ?: ""
        }
    }

    private fun showSavingView() {
        parent?.let {
            saveStatus = SaveStatus.SAVING
            it.findViewById<LottieAnimationView>(R.id.lottie_saving).visibility = View.VISIBLE
            it.findViewById<LottieAnimationView>(R.id.lottie_saving).playAnimation()
            it.findViewById<ImageView>(R.id.iv_save_fail).visibility = View.GONE
            it.findViewById<ImageView>(R.id.iv_save_success).visibility = View.GONE
            it.findViewById<TextView>(R.id.tv_save_status).text = this.loadingStr ?: context?.getText(R.string.saving)
                    ?: ""
        }
    }

    private fun showSuccessView() {
        parent?.let {
            saveStatus = SaveStatus.SAVE_SUCCESS
            it.findViewById<LottieAnimationView>(R.id.lottie_saving).visibility = View.GONE
            it.findViewById<LottieAnimationView>(R.id.lottie_saving).cancelAnimation()
            it.findViewById<ImageView>(R.id.iv_save_fail).visibility = View.GONE
            it.findViewById<ImageView>(R.id.iv_save_success).visibility = View.VISIBLE
            it.findViewById<TextView>(R.id.tv_save_status).text = this.successStr ?: context?.getText(R.string.save_success)
                    ?: ""
        }
    }




    override fun initContentView(parent: FrameLayout) {
        this.parent = parent
        this.checkSaveStatus(SaveStatus.SAVING)
    }

    private fun checkSaveStatus(status: SaveStatus) {
        when (status) {
            SaveStatus.SAVING -> {//保存中
                this.showSavingView()
            }
            SaveStatus.SAVE_SUCCESS -> {//保存成功
                this.showSuccessView()
            }
            SaveStatus.SAVE_FAIL -> {//保存失败
                this.showFailView()
            }
        }
    }

    private fun dismissDelay(delayMillis: Long = 500L) {
        // postDelayed returns a Boolean, so the elvis branch runs only when parent is null.
        parent?.postDelayed(Runnable {
            dismissAllowingStateLoss()
        }, delayMillis) ?: dismissAllowingStateLoss()
    }

    /**
     * For example, dismissWithResult(SaveStatus.SAVE_FAIL) shows the failure view, then dismisses
     * 500 ms later so the result stays visible.
     */
    fun dismissWithResult(status: SaveStatus, l: Long = 500L) {
        checkSaveStatus(status)
        dismissDelay(l)
    }

    /**
     * Each call overwrites all three texts, so an omitted argument resets that text to its
     * default. The saving text is drawn by initContentView, so it must be set before the view is
     * built.
     */
    fun setStatusText(loadingStr: String? = null, successStr: String? = null, failedStr: String? = null) {
        this.loadingStr = loadingStr
        this.successStr = successStr
        this.failedStr = failedStr
    }
}
