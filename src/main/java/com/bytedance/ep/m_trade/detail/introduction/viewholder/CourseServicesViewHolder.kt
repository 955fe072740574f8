/*
 * Shows up to two course services from a CourseServicesItem in fixed rows. Each row's title,
 * description and icon come from CourseTypeService.createCourseTypeService for that service's
 * type, and a "more" link appears once there are three or more services. Tapping the link hides
 * the introduction tracker, builds a ten-slot list ordered by mapServiceType, shows it in a
 * CourseServicesBottomDialogFragment and then shows the tracker again. Becoming visible reports
 * the "course_service" module to DetailLogCallback. Every method except mapServiceType first
 * consults PatchProxy and returns early when it reports the call as supported.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.detail.introduction.CourseServicesBottomDialogFragment
import com.bytedance.ep.m_trade.detail.introduction.DetailLogCallback
import com.bytedance.ep.m_trade.detail.introduction.courseType.CourseTypeService
import com.bytedance.ep.m_trade.detail.introduction.courseType.createCourseTypeService
import com.bytedance.ep.m_trade.detail.introduction.tracking.IntroductionTracker
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.classroom.base.utils.removeChildFragment

class CourseServicesViewHolder(override val containerView: View): VisibilityViewHolder<CourseServicesItem>(containerView) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Only the visible case logs; hiding just passes through to the base class. The Boolean
     * reaches PatchProxy as the byte 1 or 0.
     */
    override fun setVisible(visible: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (visible) 1 else 0).toByte()),
                this,
                patchRedirect,
                false,
                16337
            ).isSupported
        ) {
            return
        }
        super.setVisible(visible)
        when {
            visible -> {
                findDependency(DetailLogCallback::class.java)?.onModuleShow(
                    "course_service"
                )
            }
        }
    }

    /**
     * Row one is only ever made visible here, never hidden, so with an empty list it keeps the
     * visibility the layout or an earlier bind left. Row two is hidden whenever there are fewer
     * than two services.
     */
    override fun bind(item: CourseServicesItem) {
        if (PatchProxy.proxy(arrayOf<Any>(item), this, patchRedirect, false, 16336).isSupported) {
            return
        }
        super.bind(item)
        // A null list returns before any view changes, so a recycled holder keeps the previous
        // item's rows.
        val courseServices = item.courseServices ?: return
        val size = courseServices.size
        // One CourseTypeService serves both rows and is handed on to the click listener for the
        // dialog.
        val baseCourseType = CourseTypeService()
        if (size >= 1) {
            containerView.findViewById<ImageView>(R.id.iv_service_1)
                .visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tv_title_service_1)
                .visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tv_desc_service_1)
                .visibility = View.VISIBLE

            // When no type info is found, the title and description are set to null and the
            // default icon is shown.
            val courseTypeInfo = baseCourseType.createCourseTypeService(
                courseServices[0].courseServiceType
            )
            containerView.findViewById<TextView>(R.id.tv_title_service_1).text =
                courseTypeInfo?.courseTitle
            containerView.findViewById<TextView>(R.id.tv_desc_service_1).text =
                courseTypeInfo?.courseContent
            containerView.findViewById<ImageView>(R.id.iv_service_1).setImageResource(
                courseTypeInfo?.courseImage ?: R.drawable.ic_course_service_default
            )
        }
        if (size >= 2) {
            containerView.findViewById<ImageView>(R.id.iv_service_2)
                .visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tv_title_service_2)
                .visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tv_desc_service_2)
                .visibility = View.VISIBLE
            val typeInfo = baseCourseType.createCourseTypeService(
                courseServices[1].courseServiceType
            )
            containerView.findViewById<TextView>(R.id.tv_title_service_2).text =
                typeInfo?.courseTitle
            containerView.findViewById<TextView>(R.id.tv_desc_service_2).text =
                typeInfo?.courseContent
            containerView.findViewById<ImageView>(R.id.iv_service_2).setImageResource(
                typeInfo?.courseImage ?: R.drawable.ic_course_service_default
            )
        } else {
            containerView.findViewById<ImageView>(R.id.iv_service_2).visibility = View.GONE
            containerView.findViewById<TextView>(R.id.tv_title_service_2).visibility = View.GONE
            containerView.findViewById<TextView>(R.id.tv_desc_service_2).visibility = View.GONE
        }
        // For example, size 2 hides the link, while size 3 shows it and the rows still show only
        // the first two services.
        if (size >= 3) {
            containerView.findViewById<TextView>(R.id.tv_more_service).visibility = View.VISIBLE
        } else {
            containerView.findViewById<TextView>(R.id.tv_more_service).visibility = View.GONE
        }

        // The listener is set whatever the size. It captures this item and baseCourseType and
        // replaces any listener from an earlier bind.
        containerView.findViewById<TextView>(R.id.tv_more_service).setOnClickListener(View.OnClickListener {
            showServicesDialog(item, baseCourseType, it)
        })
    }

    private fun showServicesDialog(item: CourseServicesItem, baseCourseType: CourseTypeService, view: View) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(this, item, baseCourseType, view),
                null,
                patchRedirect,
                true,
                16335
            ).isSupported
        ) {
            return
        }
        // onHide is called before the dialog is built and onShow only after show(), so both calls
        // are skipped when there is no tracker.
        val tracker = findDependency(
            IntroductionTracker::class.java
        )
        tracker?.onHide()
        // Returns without showing anything when the view's context is not a BaseActivity.
        val activity: BaseActivity = containerView.context as? BaseActivity ?: return
        val supportFragmentManager = activity.supportFragmentManager ?: return
        // One slot per dialog position, filled by mapServiceType below
        val dialogList: MutableList<CourseTypeService?> = ArrayList()
        // Ten null slots, one for each position 0..9 that mapServiceType can return.
        for (i in 1..10) {
            dialogList.add(null)
        }
        // Services without type info are skipped. For example, a service whose index is 5 lands in
        // slot 2, and a later service with the same index overwrites it. Unmapped indexes give -1
        // and are dropped by the range check.
        for (courseService in item.courseServices ?: listOf()) {
            val typeService = baseCourseType.createCourseTypeService(
                courseService.courseServiceType
            ) ?: continue
            val mapServiceType =
                mapServiceType(
                    typeService.index
                )
            if (mapServiceType in 0..9) {
                dialogList[mapServiceType] = typeService
            }
        }
        // An existing fragment found under this tag is passed to removeChildFragment before a new
        // dialog is shown under the same tag.
        val fragment =
            supportFragmentManager.findFragmentByTag("CourseServicesBottomDialogFragment")
        fragment?.let { removeChildFragment(it) }
        // The copy keeps the null slots, so positions with no service reach the dialog as nulls.
        CourseServicesBottomDialogFragment.newInstance(ArrayList(dialogList))
            .show(
                supportFragmentManager,
                "CourseServicesBottomDialogFragment"
            )
        tracker?.onShow()
    }

    // Position of a course service type in the services dialog, or -1 if it is not shown
    private fun mapServiceType(type: Int): Int {
        // The order is not numeric. For example, index 3 maps to slot 4 and index 4 to the last
        // slot 9, while 10, 11 and anything above 12 fall through to -1.
        return when (type) {
            1 -> 0
            2 -> 1

            5 -> 2
            6 -> 3
            3 -> 4

            8 -> 5
            7 -> 6
            12 -> 7
            9 -> 8
            4 -> 9
            else -> -1
        }
    }

}
