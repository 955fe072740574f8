/*
 * Shows a popup with either a Lottie animation or a static image, configured by four strings
 * passed through create. onCreate copies the arguments into fields, turning missing values into
 * empty strings, and logs a show event. initContentView then uses those fields to pick the Lottie
 * layout, the image layout, or an immediate close. A tap on the animation, header or image closes
 * the dialog and opens the schema when one is set, and logs a click event either way.
 */
package com.bytedance.ep.m_operation.operation_dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.m_operation.R
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.j
import com.facebook.drawee.view.SimpleDraweeView

class OperationDialog : ImmersionDialogFragment(), View.OnClickListener {

    companion object {
        private const val POPUP_ID = "popup_id"
        private const val IMAGE_URL = "image_url"
        private const val LOTTIE_URL = "lottie_url"
        private const val SCHEMA = "schema"
        /**
         * Values go into the arguments bundle rather than fields, so they survive fragment
         * recreation and are read back in onCreate.
         */
        fun create(
            popupId: String,
            imageUrl: String,
            lottieUrl: String?,
            schema: String?
        ): OperationDialog {
            val dialog = OperationDialog()
            val bundle = Bundle()
            bundle.putString(POPUP_ID, popupId)
            bundle.putString(IMAGE_URL, imageUrl)
            bundle.putString(LOTTIE_URL, lottieUrl)
            bundle.putString(SCHEMA, schema)
            dialog.arguments = bundle
            return dialog
        }

        /**
         * Image-only layout: hides the animation and header, loads imageUrl into the main image
         * and makes it clickable.
         */
        private fun showImgData(fl: FrameLayout, dialog: OperationDialog) {
            fl.findViewById<LottieAnimationView>(R.id.dialog_lottie).visibility = View.GONE
            fl.findViewById<SimpleDraweeView>(R.id.dialog_head_title).visibility = View.GONE
            fl.findViewById<SimpleDraweeView>(R.id.dialog_img).visibility = View.VISIBLE
            fl.findViewById<SimpleDraweeView>(R.id.dialog_img)
                .setImageURI(dialog.imageUrl)
            fl.findViewById<SimpleDraweeView>(R.id.dialog_img).setOnClickListener(dialog)
        }

        /**
         * The header image is shown as a placeholder while the animation loads. It is loaded only
         * when imageUrl is non-empty and is hidden once playback starts.
         */
        private fun showLottieData(b: FrameLayout, dialog: OperationDialog) {
            b.findViewById<SimpleDraweeView>(R.id.dialog_img).visibility = View.GONE
            b.findViewById<LottieAnimationView>(R.id.dialog_lottie).visibility = View.VISIBLE
            b.findViewById<SimpleDraweeView>(R.id.dialog_head_title).visibility = View.VISIBLE
            val img = dialog.imageUrl
            if (!img.isNullOrEmpty()) {
                b.findViewById<SimpleDraweeView>(R.id.dialog_head_title).setImageURI(img)
            }
            val altView = b.findViewById<LottieAnimationView>(R.id.dialog_lottie)
            altView.setAnimationFromUrl(dialog.lottieUrl)
            // If the animation fails to load, the popup falls back to the image-only layout, which
            // also hides the animation view.
            altView.setFailureListener { _: Throwable ->
                b.findViewById<SimpleDraweeView>(R.id.dialog_head_title).visibility =
                    View.GONE
                showImgData(b, dialog)
            }
            altView.playAnimation()
            altView.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    b.findViewById<SimpleDraweeView>(R.id.dialog_head_title).visibility =
                        View.GONE
                }
            })
            altView.setOnClickListener(dialog)
            b.findViewById<SimpleDraweeView>(R.id.dialog_head_title).setOnClickListener(dialog)
        }
    }

    /**
     * Held so onDestroyView can stop the animation when the view is torn down.
     */
    private var lottieView: LottieAnimationView? = null
    override fun getLayoutResId(): Int = R.layout.operational_dialog_content_root

    override fun getDialogMessage(): String {
        return "运营弹窗"
    }

    override fun onDestroyView() {
        lottieView?.cancelAnimation()
        super.onDestroyView()
    }

    override fun getPriorityValue(): Int {
        return 5
    }

    override var closeOnTouchOutside: Boolean = true

    override val curTag: String = "operation_dialog_tag"

    override val whiteTag: Int = 1

    override var needWhiteList: Boolean = true

    private var popupId: String? = null
    private var imageUrl: String? = null
    private var lottieUrl: String? = null
    private var schema: String? = null
    /**
     * Yields the analytics strings "1" or "0". A missing account service counts as logged out,
     * because the null-safe call makes the comparison with true false.
     */
    private fun isLogin(): String {
        val accountService = ServiceManager.getService(IAccountService::class.java)
        return if (accountService?.areLogin() == true) {
            "1"
        } else {
            "0"
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window?.run {
            // Swaps fullscreen mode for translucent status and navigation bars, so the content can
            // draw behind the system bars without hiding them.
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
        }
        return dialog
    }

    /**
     * Lottie takes precedence over the image. For example, lottieUrl "" with a non-empty imageUrl
     * gives the image layout, and both empty closes the dialog at once. This depends on onCreate
     * having filled the fields first.
     */
    override fun initContentView(parent: FrameLayout) {
        parent.findViewById<ImageView>(R.id.dialog_img_close).setOnClickListener {
            closeDialogByQueue()
        }
        val lottieView: LottieAnimationView? = parent.findViewById(R.id.dialog_lottie)
        this.lottieView = lottieView
        if (!lottieUrl.isNullOrEmpty()) {
            showLottieData(parent, this)
        } else if (!imageUrl.isNullOrEmpty()) {
            showImgData(parent, this)
        } else {
            closeDialogByQueue()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.dialog_lottie,
            R.id.dialog_head_title,
            R.id.dialog_img,
            -> {
                // Navigation happens only with a non-empty schema, and the dialog is closed before
                // the target opens.
                if (!schema.isNullOrEmpty()) {
                    closeDialogByQueue()
                    j.a(context, schema).a()
                }
                // Logged on every tap of these views, whether or not a schema was present.
                LogEvent.EventBuilder
                    .obtain("homepage_popup_click")
                    .addString("is_login", isLogin())
                    .addString("popup_id", popupId)
                    .flush()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fallback to "" means later checks see empty strings rather than null when an
        // argument is absent.
        popupId = arguments?.getString(POPUP_ID) ?: ""
        imageUrl = arguments?.getString(IMAGE_URL) ?: ""
        lottieUrl = arguments?.getString(LOTTIE_URL) ?: ""
        schema = arguments?.getString(SCHEMA) ?: ""
        // The show event is logged at fragment creation, before the content view is built or a
        // layout is chosen.
        LogEvent.EventBuilder
            .obtain("homepage_popup_show")
            .addString("is_login", isLogin())
            .addString("popup_id", popupId)
            .flush()
    }
}
