/*
 * Fills a lately-course row from its item: tag visibility, the title and a two-option switch
 * between study and buy record. item.selected holds the switch state, with true meaning study is
 * active and false meaning buy record is active. Each tap handler changes item.selected first,
 * then restyles both text views and notifies a MyCourseListener found through findDependency.
 * Tapping the tag opens LiveStudyActivity with the item's cells.
 */
package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.view.View
import android.widget.LinearLayout
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_study.R
import com.bytedance.ep.m_study.new_tab.LiveStudyActivity
import com.bytedance.ep.m_study.new_tab.listener.MyCourseListener
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import android.widget.TextView

// The views of study_item_lately_course, looked up by id.
private val View.lately_cell_title_tag: TextView get() = findViewById(R.id.lately_cell_title_tag)
private val View.lately_cell_container: View get() = findViewById(R.id.lately_cell_container)
private val View.lately_cell_study: TextView get() = findViewById(R.id.lately_cell_study)
private val View.lately_cell_buy_record: TextView get() = findViewById(R.id.lately_cell_buy_record)
private val View.lately_cell_title: TextView get() = findViewById(R.id.lately_cell_title)

class LatelyCourseViewHolder(override val containerView: View) : BaseItemViewHolder<LatelyCourseItem>(
    containerView
) {

    override fun bind(item: LatelyCourseItem) {
        super.bind(item)
        containerView.lately_cell_title_tag.visibility = if (item.tagVisible) View.VISIBLE else View.GONE
        containerView.lately_cell_title_tag.setOnClickListener(object : DebouncedClickListener() {
            override fun onValidClick(v: View) {
                // item.cells is passed as it stands and may be null, because the item defaults it
                // to null.
                LiveStudyActivity.launcher.launch(context2, item.cells)
            }
        })

        (containerView.lately_cell_container as LinearLayout).visibility =
            if (item.selectable && item.extraVisible) View.VISIBLE else View.GONE

        // Switch styling is applied only for selectable items, because the container holding the
        // switch is hidden otherwise.
        if (item.selectable) {
            // For example, selected = true marks study as selected and colours it text_selected,
            // while buy record becomes text_normal.
            if (item.selected) {
                containerView.lately_cell_study.isSelected = true
                containerView.lately_cell_study.setTextColor((ResourceUtils.getColor(R.color.text_selected)))
                containerView.lately_cell_buy_record.isSelected = false
                containerView.lately_cell_buy_record.setTextColor((ResourceUtils.getColor(R.color.text_normal)))
            } else {
                containerView.lately_cell_study.isSelected = false
                containerView.lately_cell_study.setTextColor(ResourceUtils.getColor(R.color.text_normal))
                containerView.lately_cell_buy_record.isSelected = true
                containerView.lately_cell_buy_record.setTextColor(ResourceUtils.getColor(R.color.text_selected))
            }
        }

        containerView.lately_cell_title.text = item.title
        // The listeners are set again on every bind, so each one captures the item currently bound
        // to this holder.
        containerView.lately_cell_buy_record.setOnClickListener(object : DebouncedClickListener() {
            override fun onValidClick(v: View) {
                // If buy record is already active, the handler returns early, so repeated taps
                // neither restyle the row nor notify the listener again.
                if (!item.selected) {
                    return
                }
                // The choice is written back to the item so that a later bind of the same item
                // restores it.
                item.selected = false
                containerView.lately_cell_buy_record.isSelected = true
                containerView.lately_cell_buy_record.setTextColor(ResourceUtils.getColor(R.color.text_selected))
                containerView.lately_cell_study.isSelected = false
                containerView.lately_cell_study.setTextColor(ResourceUtils.getColor(R.color.text_normal))
                // If no MyCourseListener is registered, this call gives null and only the visual
                // switch happens.
                val clickListener = findDependency(MyCourseListener::class.java)
                clickListener?.clickMyCourseLatelyBuy()
            }

        })
        containerView.lately_cell_study.setOnClickListener(object : DebouncedClickListener() {
            override fun onValidClick(v: View) {
                // This mirrors the buy-record handler: it returns if study is already active, then
                // sets selected to true, swaps the styling and notifies clickMyCourseLatelyStudy.
                if (item.selected) {
                    return
                }

                item.selected = true
                containerView.lately_cell_buy_record.isSelected = false
                containerView.lately_cell_buy_record.setTextColor(ResourceUtils.getColor(R.color.text_normal))
                containerView.lately_cell_study.isSelected = true
                containerView.lately_cell_study.setTextColor(ResourceUtils.getColor(R.color.text_selected))
                val clickListener = findDependency(MyCourseListener::class.java)
                clickListener?.clickMyCourseLatelyStudy()
            }
        })
    }
}
