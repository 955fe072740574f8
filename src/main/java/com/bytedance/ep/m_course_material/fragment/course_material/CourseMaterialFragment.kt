/*
 * Hosts a row of up to five course-material tabs and shows one MaterialDirectoryFragment for the
 * selected tab in a shared container. newInstance packs the launch options into the arguments
 * Bundle, and private getters read them back. onViewCreated runs initView, which wires a
 * TabNavigator to the lazy adapter, and then initInfo, which builds the tab list and selects the
 * starting tab. setShowingTabType is the one place that switches tabs: it moves the indicator,
 * hides and pops existing fragments, then commits a new directory fragment. initView must run
 * first, because setShowingTabType force-unwraps the indicator view.
 */
package com.bytedance.ep.m_course_material.fragment.course_material

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bytedance.ep.i_course_material.CourseMaterialLogger
import com.bytedance.ep.m_course_material.CourseMaterialResources
import com.bytedance.ep.m_course_material.fragment.material_directory.MaterialDirectoryFragment
import com.bytedance.ep.m_course_material.model.MaterialNode
import com.bytedance.ep.m_course_material.model.MaterialNodeHolder
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.getViewColor
import com.bytedance.ep.uikit.pagerindicator.IPagerTitleView
import com.bytedance.ep.uikit.pagerindicator.LineIndicator
import com.bytedance.ep.uikit.pagerindicator.PagerIndicator
import com.bytedance.ep.uikit.pagerindicator.PagerTabIndicator
import com.bytedance.ep.uikit.pagerindicator.SimpleTitleView
import com.bytedance.ep.uikit.pagerindicator.TabNavigator
import com.bytedance.ep.uikit.pagerindicator.adapter.TabAdapter
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.ies.uikit.base.AbsFragment

class CourseMaterialFragment : AbsFragment(), CourseMaterialLogger {

    companion object {
        /**
         * Argument keys shared by newInstance and the getters below; the course id uses the
         * literal "course_id" key instead.
         */
        private const val ROOT_FOLDER_TOKEN = "initial_folder_token"
        private const val ROOT_FOLDER_NAME = "initial_folder_name"
        private const val FIRST_LEVEL_FOLDER_LAUNCH_MODE = "first_level_folder_launch_mode"
        private const val INITIAL_TAB_TYPE = "initial_tab_type"
        private const val USE_PARENT_FRAGMENT_MANAGER = "use_parent_fragment_manager"

        private const val LOG_COURSE_MATERIAL_LIST_SHOW_AFTER_FIRST_LOADED =
                "log_course_material_list_show_after_first_loaded"

        private const val LOG_EXTRA = "log_extra"

        /**
         * Null token, name or logExtra are stored as null entries. logShown has no default, so a
         * caller that skips earlier defaulted parameters must pass it by name.
         */
        fun newInstance(
                courseId: Long,
                token: String? = null,
                name: String? = null,
                tab: Int = 1,
                launchMode: Int = 0,
                useParent: Boolean = false,
                logExtra: Bundle? = null,
                logShown: Boolean,
        ): CourseMaterialFragment {
            val fragment = CourseMaterialFragment()
            fragment.arguments = Bundle().apply {
                putLong("course_id", courseId)
                putString(ROOT_FOLDER_TOKEN, token)
                putString(ROOT_FOLDER_NAME, name)
                putInt(INITIAL_TAB_TYPE, tab)
                putInt(FIRST_LEVEL_FOLDER_LAUNCH_MODE, launchMode)
                putBoolean(USE_PARENT_FRAGMENT_MANAGER, useParent)
                putBundle(LOG_EXTRA, logExtra)
                putBoolean(LOG_COURSE_MATERIAL_LIST_SHOW_AFTER_FIRST_LOADED, logShown)
            }
            return fragment
        }

    }

    /** 一级目录 */
    private var rootMaterialNodes: List<MaterialNodeHolder>? = null

    /** 正在显示的 Tab */
    private var showingTabType: Int = 0

    /**
     * getLong yields 0 for a missing key, so the 0L fallback only applies when arguments itself is
     * null; the getters below behave the same way.
     */
    private fun getCourseId(): Long {
        return arguments?.getLong("course_id") ?: 0L
    }

    private fun getFirstLevelFolderLaunchMode(): Int {
        return arguments?.getInt(FIRST_LEVEL_FOLDER_LAUNCH_MODE) ?: 0
    }

    /**
     * Falls back to 1 only when arguments is null. A missing key yields 0, and setShowingTabType
     * ignores 0 because it equals the starting showingTabType, so no tab would open.
     */
    private fun getInitialTabType(): Int {
        return arguments?.getInt(INITIAL_TAB_TYPE) ?: 1
    }

    private fun getUseParentFragmentManager(): Boolean {
        return arguments?.getBoolean(USE_PARENT_FRAGMENT_MANAGER) ?: false
    }

    /** 首次加载后是否上报课程资料列表展示 */
    private fun getLogCourseMaterialListShowAfterFirstLoaded(): Boolean {
        return arguments?.getBoolean(LOG_COURSE_MATERIAL_LIST_SHOW_AFTER_FIRST_LOADED) ?: false
    }

    private fun getLogExtra(): Bundle? {
        return arguments?.getBundle(LOG_EXTRA)
    }

    /**
     * Both getCount and getTitleView read rootMaterialNodes, so the count is 0 until initInfo
     * fills the list and calls notifyDataSetChanged.
     */
    private val navigatorAdapter by lazy {
        object : TabAdapter() {
            override fun getCount(): Int {
                return rootMaterialNodes?.size ?: 0
            }

            override fun getIndicator(context: Context): PagerIndicator {
                val indicator = LineIndicator(context)
                // A zero line height keeps the line indicator from drawing a visible bar under the
                // selected title.
                indicator.lineHeight = 0f
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimpleTitleView(context)
                titleView.selectTextSize = ResourceUtils.spToPx(12f)
                titleView.normalTextSize = ResourceUtils.spToPx(12f)
                titleView.selectedTextColor = titleView.getViewColor(CourseMaterialResources.Color.tabTitleSelected)
                titleView.normalTextColor = titleView.getViewColor(CourseMaterialResources.Color.tabTitleNormal)
                titleView.setPadding(
                        ResourceUtils.dpToPxInt(12),
                        ResourceUtils.dpToPxInt(6),
                        ResourceUtils.dpToPxInt(12),
                        ResourceUtils.dpToPxInt(6)
                )
                titleView.setBackgroundResource(CourseMaterialResources.Drawable.tabTitleBackground)
                titleView.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    rightMargin = ResourceUtils.dpToPxInt(16)
                    gravity = Gravity.CENTER_VERTICAL
                }

                // get(index) throws if index is outside the list; ?. only guards against the list
                // being null.
                rootMaterialNodes?.get(index)?.let {
                    // Maps the holder's tab type to a title; for any other type the view is
                    // returned with no text and no click listener.
                    val tabStringRes: Int = when (it.type) {
                        1 -> CourseMaterialResources.Strings.courseTabTitle
                        2 -> CourseMaterialResources.Strings.materialTabTitle
                        3 -> CourseMaterialResources.Strings.assignmentTabTitle
                        4 -> CourseMaterialResources.Strings.liveTabTitle
                        5 -> CourseMaterialResources.Strings.recommendsTabTitle
                        else -> return titleView
                    }
                    titleView.setText(tabStringRes)
                    // The click passes the holder's type, not the index, because setShowingTabType
                    // looks the index up by type.
                    titleView.setOnClickListener { _ ->
                        setShowingTabType(it.type)
                    }
                }

                return titleView
            }
        }
    }

    private fun initView() {
        // The !! throws if the view is not yet created or lacks the indicator id, which is why
        // this runs from onViewCreated.
        view?.findViewById<PagerTabIndicator>(CourseMaterialResources.Id.tabIndicator)!!.run {
            navigator = TabNavigator(this@CourseMaterialFragment.context).apply {
                setLeftPadding(ResourceUtils.dpToPxInt(16))
                adapter = navigatorAdapter
            }
        }

    }

    /**
     * Forwards only to the last child fragment that implements the logger. When tabs are placed
     * through the parent manager, the child manager holds none of them and nothing is forwarded.
     */
    override fun tryLogCourseMaterialListShow() {
        val lastFragment = childFragmentManager.fragments.lastOrNull { it != this && it is CourseMaterialLogger }

        (lastFragment as? CourseMaterialLogger)?.let {
            it.tryLogCourseMaterialListShow()
        }
    }

    /**
     * Only tab type 1 carries the root folder token and name from the arguments; the other tabs
     * carry just their list of directory types.
     */
    private fun initInfo() {
        // type 为 Tab 类型，types 为该 Tab 下目录的范围类型
        rootMaterialNodes = listOf(
                MaterialNodeHolder(
                        type = 1,
                        materialNode = MaterialNode(
                                types = listOf(2),
                                token = getRootFolderToken(),
                                name = getRootFolderName()
                        )
                ),
                MaterialNodeHolder(
                        type = 2,
                        materialNode = MaterialNode(
                                types = listOf(
                                        204,
                                        101,
                                        208,
                                        207,
                                        206,
                                ),
                        )
                ),
                MaterialNodeHolder(
                        type = 3,
                        materialNode = MaterialNode(
                                types = listOf(201),
                        )
                ),
                MaterialNodeHolder(
                        type = 4,
                        materialNode = MaterialNode(
                                types = listOf(203),
                        )
                ),
                MaterialNodeHolder(
                        type = 5,
                        materialNode = MaterialNode(
                                types = listOf(202),
                        )
                )
        )
        // Rebuilds the title views so the navigator shows one title per holder before a tab is
        // selected.
        navigatorAdapter.notifyDataSetChanged()

        setShowingTabType(getInitialTabType())
    }

    private fun getRootFolderToken(): String? {
        return arguments?.getString(ROOT_FOLDER_TOKEN)
    }

    private fun getRootFolderName(): String? {
        return arguments?.getString(ROOT_FOLDER_NAME)
    }

    /**
     * Returns early when the type is already showing, so clicking the current tab does not reload
     * it. The field is updated at the end even when the type is not in the list.
     */
    private fun setShowingTabType(showingTabType: Int) {
        if (showingTabType == this.showingTabType) return
        AppLogger.debug(
                "log_tag_course_material",
                "CourseMaterialFragment.setShowingTabType -> showTab:$showingTabType"
        )
        // A type with no matching holder (indexOfFirst gives -1) skips all view and fragment work.
        rootMaterialNodes?.let { rootNodes ->
            rootNodes.indexOfFirst { it.type == showingTabType }.takeIf { it != -1 }?.let { index ->
                view?.findViewById<PagerTabIndicator>(CourseMaterialResources.Id.tabIndicator)!!.onPageSelected(index)

                val rootNode = rootNodes[index]

                // The same manager is used for hiding, popping and replacing, so all three act on
                // one set of fragments.
                val fragmentManager = if (getUseParentFragmentManager()) {
                    parentFragmentManager
                } else {
                    childFragmentManager
                }
                // This fragment is excluded because, with the parent manager, it is itself one of
                // that manager's fragments. Zero alpha hides the old pages while the replacement
                // is committed.
                fragmentManager.fragments.forEach {
                    if (it != this@CourseMaterialFragment) {
                        it?.view?.alpha = 0f
                    }
                }

                // The range is computed once, so one pop is queued per entry present when the loop
                // starts. For example, three entries lead to three popBackStack calls.
                for (i in 0 until fragmentManager.backStackEntryCount) {
                    fragmentManager.popBackStack()
                }

                val ft = fragmentManager.beginTransaction()

                // showingTabType still holds the previous value here. The list-show log flag is
                // therefore true only for the first tab shown after creation, when the field is 0
                // and the argument asks for it.
                val fragment = MaterialDirectoryFragment.newInstance(
                        courseId = getCourseId(),
                        token = rootNode.materialNode.token,
                        materialNode = rootNode.materialNode,
                        fragmentContainerId = CourseMaterialResources.Id.fragmentContainer,
                        folderLaunchMode = getFirstLevelFolderLaunchMode(),
                        logExtra = getLogExtra(),
                        // 仅在首次展示 Tab 时上报
                        logCourseMaterialListShowAfterFirstLoaded = this.showingTabType == 0 && getLogCourseMaterialListShowAfterFirstLoaded(),
                )

                // replace removes whatever fragments sit in the container before adding the new
                // directory fragment.
                ft.replace(CourseMaterialResources.Id.fragmentContainer, fragment)

                // Lets the switch commit even after state has been saved, in which case this
                // transaction may not be restored.
                ft.commitAllowingStateLoss()

            }
        }
        this.showingTabType = showingTabType
    }


    /**
     * initView must precede initInfo, because initInfo ends by selecting a tab, which needs the
     * indicator's navigator.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initInfo()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(CourseMaterialResources.Layout2.fragmentCourseMaterial, container, false)
    }
}
