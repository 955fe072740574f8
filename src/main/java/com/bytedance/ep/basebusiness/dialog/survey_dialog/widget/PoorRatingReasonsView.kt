/*
 * Shows an optional title above a grid of selectable Option labels. init inflates the layout and
 * wires a LabelAdapter into the LabelContainerView, with an item layout and a binder that writes
 * each option's showText. setData picks the column count from the list size and then hands the
 * list to the adapter. selectedData and hasSelection read their state back from that adapter.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.rpc_idl.model.ep.apireport.Option
import com.bytedance.ep.uikit.base.ResourceUtils

/**
 * 展示减分标签View
 */
class PoorRatingReasonsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    val adapter = LabelAdapter<Option>()

    val selectedData: List<Option>
        get() = adapter.getSelectedItems()

    fun hasSelection(): Boolean {
        return adapter.hasItems()
    }

    fun setData(list: List<Option>?) {
        // A null list is ignored, so the current items and column count stay.
        list ?: return
        // Four or fewer options use 2 columns and more use 3. For example, 4 items gives 2 columns
        // and 5 gives 3.
        if (list.size <= 4) {
            findViewById<LabelContainerView>(AppResources.Ids.label_container).spanCountInGrid = 2
        } else {
            findViewById<LabelContainerView>(AppResources.Ids.label_container).spanCountInGrid = 3
        }
        adapter.addItems(list)
    }

    fun setTitle(text: String?) {
        // Null or empty text sets the title to GONE, which removes its space from the layout.
        if (text.isNullOrEmpty()) {
            findViewById<TextView>(AppResources.Ids.tv_title).visibility = View.GONE
        } else {
            findViewById<TextView>(AppResources.Ids.tv_title).visibility = View.VISIBLE
            findViewById<TextView>(AppResources.Ids.tv_title).text = text
        }
    }

    init {
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_poor_rating_reasons_view, this, true)
        adapter.setItemLayout(AppResources.LayoutIds.item_poor_rating_reason)
        // Item views that are not TextViews are left unbound.
        adapter.onBind = { data, itemView ->
            (itemView as? TextView)?.text = data.showText
        }
        findViewById<LabelContainerView>(AppResources.Ids.label_container).adapter = adapter
        // The smaller screen dimension minus 32dp. On a 360dp-wide screen this gives 328dp,
        // converted to pixels.
        findViewById<LabelContainerView>(AppResources.Ids.label_container).preWidth = (
            ResourceUtils.getMinScreenSize() - ResourceUtils.dpToPxInt(
                32
            )
        ).toFloat()
    }
}
