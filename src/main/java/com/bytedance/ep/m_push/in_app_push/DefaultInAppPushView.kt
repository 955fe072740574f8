/*
 * Shows an IM in-app push. It fills title, text and image from an IMInAppPushModel on bind and
 * reports the exposure. On tap it reports a click and opens open_url through SmartRouter, tagged
 * with source=in_app_push. A tap does nothing until bind has stored a model.
 */
package com.bytedance.ep.m_push.in_app_push

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.bytedance.ep.i_push.in_app_push.model.BaseInAppPushModel
import com.bytedance.ep.m_push.PushResourceIds
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.router.SmartRouter
import com.facebook.drawee.view.SimpleDraweeView

class DefaultInAppPushView(context: Context) : InAppPushView(
    context,
    PushResourceIds.PushIdGroupThree.firstId
) {

    private var model: IMInAppPushModel? = null

    override fun getViewType() = 1

    override fun bind(data: BaseInAppPushModel) {
        // Any other model type is logged and dropped, and the previous model and views stay as
        // they were.
        if (data !is IMInAppPushModel) {
            AppLogger.warn("InAppPushUtils", "data的类型错误")
            return
        }
        super.bind(data)
        this.model = data
        container.findViewById<TextView>(PushResourceIds.PushIdGroupTwo.secondId).text = data.text
        container.findViewById<TextView>(PushResourceIds.PushIdGroupTwo.thirdId).text = data.title
        // A blank image_url falls back to image_url inside extra_str, or an empty string if
        // extra_str cannot be parsed.
        container.findViewById<SimpleDraweeView>(PushResourceIds.PushIdGroupTwo.firstId)
            .setImageURI(
                if (data.imageUrl.isNotBlank()) data.imageUrl else data.getExtraParam("image_url")
                    ?: ""
            )

        // 曝光
        InAppPushReporter.reportShow(data)
    }

    private val clickListener: (View) -> Unit = {
        model?.also {
            // 点击
            InAppPushReporter.reportClick(it)
            if (it.openUrl.isNotEmpty()) {
                val uriBuilder = Uri.parse(it.openUrl).buildUpon()
                uriBuilder.appendQueryParameter("source", "in_app_push")
                SmartRouter.buildRoute(context, uriBuilder.build().toString()).open()
            }
        }
    }

    init {
        // Registered once; the listener reads model at tap time, so each rebind changes its
        // target.
        container.setOnClickListener(clickListener)
    }
}
