/*
 * Binds one goods item into a list row: title, cover image, a formatted price, click handling and
 * a show event. Price is kept as an integer count of fen and split into yuan and fen. The fraction
 * and the trailing unit character are shrunk with spans, and a bold asset font is applied when it
 * loads. Both the row and the fq view route through openSchema, which adds source tags to the
 * item's schema, opens it when present, and always logs a click.
 */
package com.bytedance.ep.m_classroom.sale.goods

import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.sale.SaleEventLogger
import com.bytedance.router.j
import com.bytedance.services.apm.api.EnsureManager
import com.facebook.drawee.view.SimpleDraweeView

class GoodsViewHolder(override val containerView: View) :
    BaseItemViewHolder<GoodsViewItem>(containerView) {
    override fun bind(item: GoodsViewItem) {
        super.bind(item)
        containerView.findViewById<TextView>(R.id.gi).text = item.goodsInfo.title
        containerView.findViewById<SimpleDraweeView>(R.id.eL)
            .setImageURI(item.goodsInfo.coverImageUrl)

        // A zero price shows a fixed string instead of a number.
        if (item.goodsInfo.price == 0L) {
            containerView.findViewById<TextView>(R.id.fN)
                .setText(R.string.am)
        } else {
            // The price is an integer count of fen; for example 1205 gives fen 5 and yuan 12, and
            // fen below 10 is zero-padded, giving "12.05元", while 1200 gives "12元".
            val fen = item.goodsInfo.price % 100
            val yuan = item.goodsInfo.price / 100
            val yuanfen = if (fen == 0L) {
                "${yuan}元"
            } else {
                "${yuan}.${if (fen < 10) "0$fen" else fen}元"
            }
            val spannableString = SpannableString(yuanfen)
            // For "12.05元" (length 6), the 10sp span covers indices 2 to 5, that is ".05", leaving
            // the whole-yuan part at the view's size.
            if (fen != 0L) {
                spannableString.setSpan(
                    AbsoluteSizeSpan(10, true),
                    yuanfen.indexOf("."), spannableString.length - 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            // The last character, the unit, is always set to 8sp, whether or not there is a
            // fraction.
            spannableString.setSpan(
                AbsoluteSizeSpan(8, true),
                spannableString.length - 1, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The font is loaded from assets on every bind; if loading throws, the error is
            // reported and the view keeps its current typeface, and the price text is still set
            // below.
            try {
                containerView.findViewById<TextView>(R.id.fN)
                    .apply {
                        typeface = Typeface.createFromAsset(
                            context.assets,
                            "fonts/din_alternate_bold.ttf"
                        )
                    }
            } catch (e: Throwable) {
                EnsureManager.ensureNotReachHere(e)
            }

            containerView.findViewById<TextView>(R.id.fN)
                .setText(spannableString)
        }

        // The whole row and the fq view open the same schema and log the same click.
        containerView.setOnClickListener {
            openSchema(item.goodsInfo.schema, item.goodsInfo.goodsId, item.params)
        }

        containerView.findViewById<TextView>(R.id.fq).setOnClickListener {
            openSchema(item.goodsInfo.schema, item.goodsInfo.goodsId, item.params)
        }

        // Fires on every bind, so a row that is rebound while scrolling logs another show event.
        SaleEventLogger.logGoodsShow(
            item.params,
            item.goodsInfo.goodsId ?: "",
            "cart"
        )
    }

    private fun openSchema(
        schema: String?,
        goodsId: String?,
        logParams: Map<String, Any>
    ) {
        // With an empty or null schema nothing is opened, but the click is still logged below.
        if (!schema.isNullOrEmpty()) {
            val uri = Uri.parse(schema)
            val sourceParam = if (logParams["course_type"] == "playback") {
                "playback_cart"
            } else {
                "live_cart"
            }
            val schemaBuilder = uri.buildUpon()
                .appendQueryParameter(
                    "source",
                    sourceParam
                )
            val enterFrom = uri.getQueryParameter("enter_from")
            // An existing non-blank enter_from is kept and not overwritten; source is appended
            // either way.
            if (enterFrom.isNullOrBlank()) {
                schemaBuilder.appendQueryParameter(
                    "enter_from",
                    sourceParam
                )
            }
            val openSchema = schemaBuilder.toString()
            j.a(containerView.context, openSchema).a()
        }
        SaleEventLogger.logGoodsClick(
            logParams,
            goodsId ?: "",
            "cart"
        )
    }
}
