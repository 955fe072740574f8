package com.bytedance.ep.m_course_material.activity

import android.os.Bundle
import com.bytedance.ep.m_course_material.CourseMaterialResources
import com.bytedance.ep.m_course_material.R
import com.bytedance.ep.m_course_material.fragment.course_material.CourseMaterialFragment
import com.bytedance.ep.m_course_material.fragment.material_preview.PreviewTitleCallback
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.widget.EPTitleBar

/**
 * The course materials page ("//teacher_pdf_file_list"): the title bar over the course material
 * page of one course, opened at the folder its caller names (course_id, root_folder_token,
 * root_folder_name, log_extra). Folders open in place; the shown directory names the title.
 */
class CourseMaterialActivity : BaseActivity(), PreviewTitleCallback {

    override fun getContentLayoutId(): Int = R.layout.course_material_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    CourseMaterialResources.Id.fragment_container,
                    CourseMaterialFragment.newInstance(
                        courseId = intent.getLongExtra("course_id", 0L),
                        token = intent.getStringExtra("root_folder_token"),
                        name = intent.getStringExtra("root_folder_name"),
                        logExtra = intent.getBundleExtra("log_extra"),
                        logShown = true
                    )
                )
                .commitAllowingStateLoss()
        }
    }

    override fun onTitleChanged(title: String?) {
        findViewById<EPTitleBar>(CourseMaterialResources.Id.title_bar).setTitle(title)
    }
}
