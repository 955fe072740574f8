/*
 * Holds small helpers for the refund pages. They return fixed image-upload limits, format an
 * amount held in hundredths as text, and pick the refund-rule description. They also build a
 * multi-select image chooser config, and show a toast followed by a delayed callback. The only
 * state is a main-thread handler, created on first use by showToastThen.
 */
package com.bytedance.ep.m_trade.refund

import android.content.Context
import android.os.Looper
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.i_chooser.ChooseFinishedListener
import com.bytedance.ep.i_chooser.ChooserConfig
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.rpc_idl.model.ep.goods_common.RefundRule
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils

object RefundHelper {

    fun uploadConfig(): Map<String, Any> {
        // Builds a new map on every call, so callers cannot change a shared copy.
        return mapOf(
            "max_height" to 10_000L,
            "max_width" to 10_000L,
            "storage_size" to 30L,
            "image_format_list" to listOf("png", "jpg", "webp"),
            "max_resolution" to 33_177_600L
        )
    }

    // 主线程 Handler，不处理消息，仅用于延迟执行
    private val mainHandler by lazy {
        // The empty message callback is fine here, because only posted runnables are used.
        WeakHandler(Looper.getMainLooper()) {
        }
    }

    /**
     * Splits the amount into whole units and a two-digit remainder. For example, 2000 gives "20",
     * 1905 gives "19.05" because the remainder below 10 gets a leading zero, and 1950 gives
     * "19.50".
     */
    fun formatPrice(price: Long): String {
        val remainder = price % 100
        return when {
            remainder == 0L -> "${price / 100}"
            remainder < 10 -> "${price / 100}.0$remainder"
            else -> "${price / 100}.$remainder"
        }
    }

    fun getRefundRuleDesc(refundRules: List<RefundRule>?): String {
        // 默认取原值
        var desc = ResourceUtils.getString2(TradeResources.string.refund_rule_default)
        // 有规则时取第一条规则的描述
        if (!refundRules.isNullOrEmpty()) {
            // The list is non-empty here, so the first rule exists. A null desc on that rule still
            // gives an empty string, not the default text.
            desc = refundRules.firstOrNull()?.desc.orEmpty()
        }
        return desc
    }

    fun buildImageChooser(type: Int, callback: ChooseFinishedListener): ChooserConfig {
        // Allows multiple selection of up to 5 items in one column, opening on the given type.
        return ChooserConfig.Builder()
            .setSingleChoice(false)
            .setColumnCount(1)
            .setMaxCount(5)
            .setCallback(callback)
            .setDefaultType(type)
            .build()
    }

    fun showToastThen(context: Context, content: String, callback: (() -> Unit)?) {
        ToastUtils.showToastWithDuration(context, content, 2000L)
        if (callback != null) {
            // The callback fires 1500 ms after the toast starts, while the 2000 ms toast is still
            // showing. When callback is null, only the toast is shown.
            mainHandler.postDelayed({
                callback()
            }, 1500)
        }
    }
}
