/*
 * Shows one level of a course material directory as a paged list and, on a tap, either opens a
 * folder or opens a preview of a file. newInstance stores the course id, token, container id,
 * launch mode, log extras and a first-load logging flag in the arguments, and getters read them
 * back with defaults. The view model is built from the course id, the token and the node passed to
 * the constructor. initData marks the first refresh and can log a list-show event. A folder tap
 * either routes to a separate page or stacks a new instance of this fragment in the same
 * container.
 */
package com.bytedance.ep.m_course_material.fragment.material_directory

import android.os.Bundle
import android.view.View
import com.bytedance.ep.basebusiness.pagelist.PageListFragment
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.i_course_material.CourseMaterialLogger
import com.bytedance.ep.m_course_material.R
import com.bytedance.ep.m_course_material.util.MaterialEventTracker
import com.bytedance.ep.m_course_material.fragment.material_directory.viewholder.MaterialItemClickListener
import com.bytedance.ep.m_course_material.fragment.material_directory.viewmodel.MaterialDirectoryVM
import com.bytedance.ep.m_course_material.fragment.material_preview.PreviewTitleCallback
import com.bytedance.ep.m_course_material.model.MaterialNode
import com.bytedance.ep.utils.LogHelper
import com.bytedance.router.j

/**
 * Acts as its own item click listener, so every tap on a list row ends up in onMaterialItemClick.
 */
class MaterialDirectoryFragment(
    private var materialNode: MaterialNode? = null
) : PageListFragment<MaterialDirectoryVM>(), CourseMaterialLogger, MaterialItemClickListener {

    /**
     * Becomes true on the first refresh emission and never goes back to false; list-show logging
     * is skipped until it is set.
     */
    private var isDataLoaded = false

    companion object {
        private const val COURSE_ID = "course_id"
        private const val TOKEN = "token"
        private const val FRAGMENT_CONTAINER_ID = "fragment_container_id"
        private const val FOLDER_LAUNCH_MODE = "folder_launch_mode"
        private const val LOG_COURSE_MATERIAL_LIST_SHOW_AFTER_FIRST_LOADED =
            "log_course_material_list_show_after_first_loaded"

        private const val LOG_EXTRA = "log_extra"

        /**
         * With folderLaunchMode left at 0, folder taps open nested fragments. A null logExtra
         * means no extras are passed on to folders or previews.
         */
        fun newInstance(
            courseId: Long,
            token: String?,
            materialNode: MaterialNode?,
            fragmentContainerId: Int,
            folderLaunchMode: Int = 0,
            logExtra: Bundle? = null,
            logCourseMaterialListShowAfterFirstLoaded: Boolean
        ): MaterialDirectoryFragment {
            return MaterialDirectoryFragment(materialNode).apply {
                arguments = Bundle().apply {
                    putLong(COURSE_ID, courseId)
                    putString(TOKEN, token)
                    putInt(FRAGMENT_CONTAINER_ID, fragmentContainerId)
                    putInt(FOLDER_LAUNCH_MODE, folderLaunchMode)
                    putBundle(LOG_EXTRA, logExtra)
                    putBoolean(
                        LOG_COURSE_MATERIAL_LIST_SHOW_AFTER_FIRST_LOADED,
                        logCourseMaterialListShowAfterFirstLoaded
                    )
                }
            }
        }
    }

    override fun onCreateDependency(): DependencyContainer {
        val dependencyContainer = DependencyContainer()
        // Row view holders find the click listener through this container; without this
        // registration, taps would reach no handler.
        dependencyContainer.register(MaterialItemClickListener::class.java, this)
        return dependencyContainer
    }

    override fun onResume() {
        super.onResume()
        // Pushes the title to the activity on every resume, not only when this fragment is shown
        // again after a back-stack pop.
        onHiddenChanged(false)
    }

    /**
     * With no arguments the getters fall back to 0, null or false; for example, courseId is 0L.
     */
    private val courseId: Long get() = arguments?.getLong(COURSE_ID) ?: 0L

    private val token get() = arguments?.getString(TOKEN)

    private val folderLaunchMode: Int
        get() = arguments?.getInt(FOLDER_LAUNCH_MODE) ?: 0

    private val fragmentContainerId: Int
        get() = arguments?.getInt(FRAGMENT_CONTAINER_ID) ?: 0

    private val logCourseMaterialListShowAfterFirstLoaded: Boolean
        get() {
            return arguments?.getBoolean(
                LOG_COURSE_MATERIAL_LIST_SHOW_AFTER_FIRST_LOADED
            ) ?: false
        }

    private val logExtra: Bundle?
        get() {
            return arguments?.getBundle(LOG_EXTRA)
        }

    /**
     * The log fields are read from the nested logExtra bundle; when that bundle is missing they
     * give null, false or 0.
     */
    private val logExtraCourseInfo: String?
        get() {
            return logExtra?.getString("course_info")
        }

    private val logExtraIsBought: Boolean
        get() {
            return logExtra?.getBoolean("is_bought") ?: false
        }

    private val logExtraGoodsId: Long
        get() {
            return logExtra?.getLong("goods_id") ?: 0L
        }

    private val logExtraIsHalfScreen: Boolean
        get() {
            return logExtra?.getBoolean("is_half_screen") ?: false
        }

    private val logExtraSource: String?
        get() {
            return logExtra?.getString("source")
        }

    private val logExtraEnterFrom: String?
        get() {
            return logExtra?.getString("enter_from")
        }

    private fun initData() {
        // Observes with the view lifecycle, so it runs again after the view is recreated. Only the
        // first emission changes anything: if the flag is true it logs once, and later refreshes
        // log nothing.
        viewModel.refreshData.observe(viewLifecycleOwner) {
            if (!isDataLoaded) {
                isDataLoaded = true
                if (logCourseMaterialListShowAfterFirstLoaded) {
                    tryLogCourseMaterialListShow()
                }
            }
        }
    }

    override fun createViewModel(): MaterialDirectoryVM {
        return MaterialDirectoryVM(courseId, token, materialNode)
    }

    /**
     * Logs nothing before the first load. isEmpty is true only when the adapter holds zero items,
     * so an empty directory is reported as such.
     */
    override fun tryLogCourseMaterialListShow() {
        if (isDataLoaded) {
            val isEmpty = adapter.getDataList().size <= 0
            MaterialEventTracker.trackListShow(
                courseId,
                logExtraGoodsId,
                logExtraCourseInfo,
                logExtraIsBought,
                logExtraEnterFrom,
                logExtraSource,
                logExtraIsHalfScreen,
                isEmpty
            )
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Only activities that implement PreviewTitleCallback get the title; with any other
            // activity this does nothing.
            val previewTitleCallback = activity as? PreviewTitleCallback
            previewTitleCallback?.let {
                // The root level, where no node is given, shows the generic course material title.
                val title: String = materialNode?.name ?: getString(R.string.course_material)
                it.onTitleChanged(title)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so that viewLifecycleOwner is available to the observer in initData.
        initData()
    }

    /**
     * Called only for folder taps, after navigation has been started.
     */
    private fun logCourseMaterialClick(position: Int, node: MaterialNode) {
        MaterialEventTracker.trackClick(
            node.token,
            node.getDefaultType(),
            false,
            position,
            courseId,
            logExtraGoodsId,
            logExtraCourseInfo,
            logExtraIsBought,
            logExtraEnterFrom,
            logExtraSource,
            false
        )
    }

    override fun onMaterialItemClick(position: Int, node: MaterialNode) {
        LogHelper.debug("log_tag_course_material", "MaterialDirectoryFragment.onMaterialItemClick:$node")
        // Type 2 is a folder: open its contents instead of a preview
        if (node.getDefaultType() == 2) {
            // Launch mode 1 opens the folder through the router as a separate page
            if (folderLaunchMode == 1) {
                // The routed page gets the folder's token and name as its root, plus a copy of
                // logExtra with is_half_screen forced to false. The copy leaves this fragment's
                // own arguments untouched.
                j.a(context, "//teacher_pdf_file_list")
                    .a(COURSE_ID, courseId)
                    .a(
                        "root_folder_token",
                        node.token
                    )
                    .a(
                        "root_folder_name",
                        node.name
                    )
                    .a(LOG_EXTRA, logExtra?.let {
                        Bundle(it).apply {
                            putBoolean("is_half_screen", false)
                        }
                    })
                    .a()
            } else {
                val container = fragmentContainerId
                // A container id of 0 means none was supplied. The method returns here, so nothing
                // opens and no click is logged.
                if (container == 0) return
                // Hiding rather than replacing keeps this level alive. The back stack entry
                // restores it on back, which calls onHiddenChanged(false) and resets the title.
                // The child receives the folder's token as its token, the same container and
                // logging flag false.
                parentFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.material_directory_enter,
                        R.anim.material_directory_exit,
                        R.anim.material_directory_pop_enter,
                        R.anim.material_directory_pop_exit
                    )
                    .hide(this@MaterialDirectoryFragment)
                    .add(
                        container,
                        newInstance(
                            courseId,
                            node.token,
                            node,
                            container,
                            logExtra = logExtra,
                            logCourseMaterialListShowAfterFirstLoaded = false
                        )
                    )
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
            }
            // Reached by both folder paths, except the early return for a missing container.
            logCourseMaterialClick(position, node)
        } else {
            // A preview needs both a context and a non-null token; if either is missing the tap is
            // ignored. No click is logged in this branch.
            context?.let { mContext ->
                node.token?.let {
                    // The preview page is opened by its route ("//material", MaterialPreviewActivity),
                    // with the extras MaterialPreviewActivity.start puts.
                    j.a(mContext, "//material")
                        .a(COURSE_ID, courseId)
                        .a("material_token", it)
                        .a(LOG_EXTRA, logExtra?.let { extra ->
                            Bundle(extra).apply {
                                // rank_index records the tapped position, for example 3 for the
                                // fourth row, and is added to a copy of logExtra.
                                putInt("rank_index", position)
                            }
                        })
                        .a("need_log_course_material_click", true)
                        .a()
                }
            }
        }
    }

    override fun onLoadEmpty(showEmpty: Boolean, emptyString: String, emptyCode: Int) {
        // Ignores the incoming emptyString and always shows the no-material text, while passing
        // showEmpty and emptyCode through unchanged.
        val emptyBody = getString(R.string.no_course_material)
        super.onLoadEmpty(showEmpty, emptyBody, emptyCode)
    }
}
