/*
 * Shows interest labels as recycled TextViews. setLabels keeps only top-level labels with a name
 * and refreshes the view, and getView binds each label's name and selection to a fixed-size
 * TextView that is either reused or created.
 */
package com.bytedance.ep.m_mine.interest.view.adapter2

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.m_mine.interest.model.InterestLabel
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.LogHelper

/**
 * 兴趣页标签的 adapter
 */
class InterestLabelAdapter(private val context: Context) : BaseAdapter() {

    /**
     * Holds only the labels that passed the filter in setLabels, so positions here shift whenever
     * input entries are dropped.
     */
    private val dataList: ArrayList<InterestLabel> = ArrayList()

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Any {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return dataList[position].id
    }

    /**
     * Replaces all labels. An entry with a null or blank name, or a level other than 1, is logged
     * and skipped; for example, input levels [1, 2, 1] keep two labels.
     */
    fun setLabels(data: List<InterestLabel>) {
        dataList.clear()
        data.forEach {
            val name = it.name
            if (name.isNullOrBlank() || it.level != 1) {
                LogHelper.warn("InterestLabelPage", "Category categoryName.isNullOrBlank")
            } else {
                dataList.add(it)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Only positions at or past the end give null; a negative position still throws.
     */
    fun getLabel(position: Int): InterestLabel? {
        if (position >= dataList.size) {
            return null
        }
        return dataList[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // A recycled view is reused only when it is a TextView; otherwise a new label view is
        // built.
        val convertViewV = convertView as? TextView ?: createLabelView()
        val category = dataList[position]
        // A null name shows as empty text, and selection is expressed only through the activated
        // state.
        convertViewV.text = category.name ?: ""
        convertViewV.isActivated = category.isSelected
        return convertViewV
    }

    private fun createLabelView(): TextView {
        val textView = TextView(context)
        val bgDrawableId = R.drawable.interest_label_bg
        textView.background = ResourceUtils.getViewDrawable(textView, bgDrawableId)
        textView.layoutParams = ViewGroup.LayoutParams(
            ResourceUtils.dpToPxInt(100),
            ResourceUtils.dpToPxInt(46)
        )
        textView.gravity = Gravity.CENTER
        // The size is in dp, so the user's font scale setting does not enlarge the text inside the
        // fixed 100 by 46 dp label.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        textView.setTextColor(AppCompatResources.getColorStateList(textView.context, R.color.interest_label_text))
        return textView
    }
}
