/*
 * Runs the "me" tab screen: a RecyclerView of profile, history and card-container rows backed by
 * ItemList, a header whose mask fades in as the list scrolls, and a floating suspension view that
 * trades places with an operation float ad. onCreateView stores the inflated root, then
 * onViewCreated wires the suspension, the login listener, the views and the LiveData observers, in
 * that order. onResume reloads the view-model data every time the tab shows. Observer and login
 * callbacks call update helpers, which change an item found in mineAdapter and then notify that
 * item's row. Card taps arrive through OnCardClickListener and open other screens, asking for
 * login first for most card types.
 */
package com.bytedance.ep.m_mine

import android.animation.Animator
import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogManager
import com.bytedance.ep.basebusiness.dialog.survey_dialog.SurveyDialogType
import com.bytedance.ep.basebusiness.floatview.FloatViewManager
import com.bytedance.ep.basebusiness.floatview.FloatConfig
import com.bytedance.ep.basebusiness.im_customer_service.ImCustomerServiceManager
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.e.TabPageListener
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_account.extensions.areLogin2
import com.bytedance.ep.i_operation.FloatAdView
import com.bytedance.ep.i_operation.IOperationService
import com.bytedance.ep.i_web.BrowserActivityStarter
import com.bytedance.ep.m_mine.report.MineReporter
import com.bytedance.ep.m_mine.teachergivingdialog.CourseGivingDialogManager
import com.bytedance.ep.m_mine.teachergivingdialog.DialogAction
import com.bytedance.ep.m_mine.teachergivingdialog.DialogListenerAdapter
import com.bytedance.ep.m_mine.teachergivingdialog.IDialogListener
import com.bytedance.ep.m_mine.viewholder.CardContainerItem
import com.bytedance.ep.m_mine.viewholder.CardContainerType
import com.bytedance.ep.m_mine.viewholder.CellItem
import com.bytedance.ep.m_mine.viewholder.CellListItem
import com.bytedance.ep.m_mine.viewholder.MenuItem
import com.bytedance.ep.m_mine.viewholder.ServicePhoneItem
import com.bytedance.ep.m_mine.viewholder.UserProfileItem
import com.bytedance.ep.m_mine.viewmodel.MineUnreadViewModel
import com.bytedance.ep.m_mine.viewmodel.MineViewModel
import com.bytedance.ep.route_model.CollectionRouteModel
import com.bytedance.ep.route_model.LoggerExtraKey
import com.bytedance.ep.route_model.base.open
import com.bytedance.ep.rpc_idl.model.ep.apihistory.GetHistoryListResponse
import com.bytedance.ep.rpc_idl.model.ep.apiuser.ProfileResponse
import com.bytedance.ep.rpc_idl.model.ep.apipopup.PopScene
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.ep.uikit.base.PullBounceLayout
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.base.dp
import com.bytedance.ep.uikit.statusbar.StatusBarHelper
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.ep.uikit.widget.RedDotView
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.replaceQueryParameter
import com.bytedance.ies.uikit.base.AbsFragment
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.Router
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.common.util.ConnectivityUtils
import kotlin.math.max

class MineFragment : AbsFragment(), OnCardClickListener {

    /**
     * Registers this fragment as the OnCardClickListener so anything resolving it from the
     * container reaches onCardClick. It is declared before mineAdapter, so it is already built
     * when ItemList receives it in its constructor.
     */
    private val dependency = DependencyContainer().apply {
        register(OnCardClickListener::class.java, this@MineFragment)
    }
    /**
     * Lazy, so requireContext() runs only on first access, after the fragment is attached. If the
     * service lookup returns null, controller stays null and every controller?. call below does
     * nothing.
     */
    private val controllerDelegate by lazy {
        ServiceManager.getService(IOperationService::class.java)?.newFloatAdController(
            requireContext(),
            "me"
        )
    }
    /**
     * A plain getter over the lazy value, also read by the nested listener classes through their
     * fragment reference.
     */
    private val controller: FloatAdView? get() = controllerDelegate

    private val mineAdapter = ItemList(dependency)
    private val mineViewModel: MineViewModel by viewModels()
    private val redDotViewModel: MineUnreadViewModel by viewModels()
    /**
     * Running total of RecyclerView scroll dy in pixels since initView installed its scroll
     * listener. It drives the header mask alpha.
     */
    private var curDy = 0f
    /**
     * Root view from onCreateView. initSuspension reads its views through this field, which is set
     * because onCreateView runs before onViewCreated.
     */
    private lateinit var inflate: View
    /**
     * Used by ChangeViewAnimatorListener to post the next slide-in 100 ms after a slide-out ends.
     */
    internal var handler = Handler()

    companion object {
        const val TAG = "MineFragment"
        // Page opened in the in-app browser by the become-teacher header button.
        const val BECOME_TEACHER_URL = "https://docs.example/become-teacher/"
    }

    /**
     * Hides the float ad before the fragment is torn down.
     */
    override fun onDestroy() {
        controller?.hide()
        super.onDestroy()
    }

    /**
     * Reapplied on every resume and on every pull-offset change, so the window keeps the mode
     * passed here.
     */
    private fun configureLightStatusBar() {
        StatusBarHelper.setStatusBarMode(requireActivity().window, true)
    }

    /**
     * On login, reloads all fragment data; the results reach the screen through the observers set
     * in initViewModel. On logout, clears the screen directly by passing null or zero to the
     * update helpers.
     */
    private fun initLoginActionListener() {
        ServiceManager.getService(IAccountService::class.java)
            .addLoginChangeListener {
                if (it) {
                    mineViewModel.loadProfile()
                    redDotViewModel.init()
                    mineViewModel.loadHistory()
                    mineViewModel.loadActivityEntrance()
                    mineViewModel.loadLessonCount()
                } else {
                    // The logout branch touches views through requireView, which throws when there
                    // is no view, so it returns while the fragment is not added or is detached.
                    if (isActive().not()) return@addLoginChangeListener
                    updateUserInfo(null)
                    updateHistory(null)
                    updateHomeworkAndCouponAndCollect(null)
                    // Zero falls into updateRemindTip's else branch, which clears the cache card
                    // subtitle.
                    updateRemindTip(CardContainerType.MY_CONTENT, CardType.CACHE, 0)
                    redDotViewModel.refreshUnreadState()
                }
            }
    }

    /**
     * True only while the fragment is added and not detached. Every observer returns early when it
     * is false.
     */
    override fun isActive(): Boolean = isAdded && !isDetached

    /**
     * The IDialogListener service must be a DialogListenerAdapter, or the cast below throws. Its
     * needShowSuspension flag decides whether the suspension view or the float ad gets the corner.
     */
    private fun initSuspension() {
        val incentivePunchCard = inflate.findViewById<ImageView>(
            ResourceIds.Ids.suspensionIcon
        )
        val close = inflate.findViewById<ImageView>(ResourceIds.Ids.suspensionClose)
        val incentivePunchCardRecommend = inflate.findViewById<FrameLayout>(
            ResourceIds.Ids.flController
        )
        val suspensionFloatView = inflate.findViewById<FrameLayout>(ResourceIds.Ids.suspensionController)
        val dialogListener = ServiceManager.getService(IDialogListener::class.java) as DialogListenerAdapter
        // If the float-ad container is showing, slide it out and let ChangeViewAnimatorListener
        // bring the suspension in afterwards; otherwise slide the suspension in directly.
        if (dialogListener.needShowSuspension) {
            if (incentivePunchCardRecommend.visibility == View.VISIBLE) {
                changeShowViewByAnimation(incentivePunchCardRecommend, suspensionFloatView)
            } else {
                showViewByAnimation(suspensionFloatView)
            }
        }
        // The float-ad container is hidden here whichever branch ran. Later suspension and no-gift
        // events arrive through the registered SuspensionStateListener, which holds these same two
        // views.
        incentivePunchCardRecommend.visibility = View.GONE
        dialogListener.registrySuspension(
            SuspensionStateListener(incentivePunchCardRecommend, this, suspensionFloatView)
        )

        // Debounced, so rapid repeat taps do not send repeated receive requests.
        incentivePunchCard.setOnClickListener(SuspensionClickListener())

        // Closing records the suspension as shown, slides it out with no follow-up view, then asks
        // the controller to show the float ad in its container.
        close.setOnClickListener {
            CourseGivingDialogManager.recordSuspensionShown()
            changeShowViewByAnimation(suspensionFloatView, null)
            controller?.showFloatAd(incentivePunchCardRecommend, true)
            LogEvent.EventBuilder.obtain("free_course_float_close")
                .addAll(mutableMapOf<String, Any>())
                .addString("type", "teacher_present")
                .flush()
        }
    }

    /**
     * Each LiveData is observed with the view lifecycle and its load is started right after. The
     * observers route results into the update helpers.
     */
    private fun initViewModel() {
        mineViewModel.profileData.observe(viewLifecycleOwner) {
            if (isActive().not()) return@observe
            // initView leaves the list GONE, so it first appears when a profile result arrives,
            // even a null one.
            requireView().findViewById<RecyclerView>(ResourceIds.Ids.recyclerView).visibility = View.VISIBLE
            updateUserInfo(it?.user)
            updateHomeworkAndCouponAndCollect(it)
        }
        mineViewModel.loadProfile()

        mineViewModel.historyData.observe(viewLifecycleOwner) {
            if (isActive().not()) return@observe
            updateHistory(it)
        }
        mineViewModel.loadHistory()

        mineViewModel.lessonCount.observe(viewLifecycleOwner) {
            if (isActive().not()) return@observe
            updateRemindTip(CardContainerType.MY_CONTENT, CardType.CACHE, it)
        }
        mineViewModel.loadLessonCount()

        // This value is not drawn here; onCardClick reads activityEntrance.value directly for
        // PUNCH_CARD.
        mineViewModel.activityEntrance.observe(viewLifecycleOwner) {
            if (isActive().not()) return@observe
        }
        mineViewModel.loadActivityEntrance()

        // These three observe with the view lifecycle as owner, so they stop with this fragment's view.
        // Each callback checks isActive() before touching views.
        redDotViewModel.customerServiceUnread.observe(viewLifecycleOwner) {
            if (isActive().not()) return@observe
            // true or false turns the ORDER card highlight in the MY_ACCOUNT container on or off.
            updateRedDot(CardContainerType.MY_ACCOUNT, CardType.ORDER, it)
        }
        redDotViewModel.loadSupplementNeeded()

        redDotViewModel.conversation.observe(viewLifecycleOwner) {
            if (isActive().not()) return@observe
            // Drives the HELP card highlight in the OTHER container.
            updateRedDot(CardContainerType.OTHER, CardType.HELP, it)
        }
        redDotViewModel.loadCustomerServiceUnread()

        redDotViewModel.unreadCount.observe(viewLifecycleOwner) {
            if (isActive().not()) return@observe
            // Unread count for the header system-message badge.
            updateSystemNotificationRedDot(it)
        }
        redDotViewModel.registerConversationListener()
    }

    /**
     * Runs on every return to the tab. It reloads the same data sets as onViewCreated, so counts
     * and history follow changes made on other screens.
     */
    override fun onResume() {
        super.onResume()
        configureLightStatusBar()
        // The float ad is placed in its container only when the suspension is not due, so the two
        // do not compete for the same corner.
        if (!(ServiceManager.getService(IDialogListener::class.java) as DialogListenerAdapter).needShowSuspension) {
            controller?.showFloatAd(requireView().findViewById(ResourceIds.Ids.flController))
        }
        (requireActivity() as? TabPageListener)?.onTabChanged("me")
        mineViewModel.loadProfile()
        mineViewModel.loadHistory()
        mineViewModel.loadActivityEntrance()
        mineViewModel.loadLessonCount()

        ImCustomerServiceManager.load()
        redDotViewModel.loadCustomerServiceUnread()

        val float =
            FloatViewManager.getOrCreate(AppHolder.application).adapter
        float?.eventPage = "me_tab"

        // When isPaused is true, this resume only clears the flag. The adapter's resume() runs
        // from the next onResume on.
        if (!FloatConfig.instance.isPaused) {
            FloatViewManager.getOrCreate(
                AppHolder.application
            ).adapter?.resume()
        } else {
            FloatConfig.instance.isPaused = false
        }

        SurveyDialogManager.showSurveys(SurveyDialogType.NpsSurvey)
    }

    /**
     * Builds the initial rows: a profile placeholder and a history placeholder with null data,
     * then three header and container pairs, then the service-phone row. The update helpers later
     * find these rows by type or container type, so a container left out here makes its updates do
     * nothing.
     */
    private fun initSettingList(): ArrayList<DiffableItem> {
        val arrayList = ArrayList<DiffableItem>()
        arrayList.add(UserProfileItem(null))
        arrayList.add(CellListItem(null))

        arrayList.add(MenuItem(getString(ResourceIds.StringRes.my_content)))
        arrayList.add(
            CardContainerItem(
                CardContainerType.MY_CONTENT,
                mutableListOf(
                    CardItem(
                        CardType.HOMEWORK,
                        getString(ResourceIds.StringRes.mine_homework),
                        ResourceIds.DrawableRes.icHomework
                    ),
                    CardItem(
                        CardType.COLLECTION_COURSE,
                        getString(ResourceIds.StringRes.collection_course),
                        ResourceIds.DrawableRes.icCollectionCourse
                    ),
                    CardItem(
                        CardType.CACHE,
                        getString(ResourceIds.StringRes.cache),
                        ResourceIds.DrawableRes.icCache
                    )
                ).apply {
                    // Appends MINE_MARK as the fourth card of MY_CONTENT, after homework,
                    // collection and cache.
                    add(
                        CardItem(
                            CardType.MINE_MARK,
                            getString(ResourceIds.StringRes.mine_mark),
                            ResourceIds.DrawableRes.icMineMark
                        )
                    )
                }
            )
        )

        arrayList.add(MenuItem(getString(ResourceIds.StringRes.my_account)))
        arrayList.add(
            CardContainerItem(
                CardContainerType.MY_ACCOUNT,
                listOf(
                    CardItem(
                        CardType.ORDER,
                        getString(ResourceIds.StringRes.mine_order),
                        ResourceIds.DrawableRes.icOrder
                    ),
                    CardItem(
                        CardType.COUPONS,
                        getString(ResourceIds.StringRes.mine_coupons),
                        ResourceIds.DrawableRes.icCoupons
                    )
                )
            )
        )

        arrayList.add(MenuItem(getString(ResourceIds.StringRes.other)))
        arrayList.add(
            CardContainerItem(
                CardContainerType.OTHER,
                listOf(
                    CardItem(
                        CardType.HELP,
                        getString(ResourceIds.StringRes.online_customer_service),
                        ResourceIds.DrawableRes.icHelp
                    ),
                    CardItem(
                        CardType.PUNCH_CARD,
                        getString(ResourceIds.StringRes.punch_card),
                        ResourceIds.DrawableRes.icPunchCard
                    )
                )
            )
        )
        arrayList.add(ServicePhoneItem())
        return arrayList
    }

    /**
     * Sizes the status-bar spacer, sets up the header mask, the pull listener and the header
     * buttons, then attaches the list and fills it with the initial rows.
     */
    private fun initView() {
        val statusBar = requireView().findViewById<View>(ResourceIds.Ids.statusBar)
        statusBar.layoutParams.height = UIUtils.getStatusBarHeight(activity)

        val headerLayout =
            requireView().findViewById<ConstraintLayout>(ResourceIds.Ids.headerLayout)
        // The mask starts fading in after 24dp of scroll and is fully opaque at 100dp. Both values
        // are converted to pixels to match dy.
        val alphaStartDy = 24.dp.toFloat()
        val alphaEndDy = 100.dp.toFloat()
        requireView().findViewById<View>(ResourceIds.Ids.mask_view).alpha = 0f
        // The mask height is copied from the header only after the header is laid out, when its
        // height is known.
        headerLayout.doOnLayout { header ->
            requireView().findViewById<View>(ResourceIds.Ids.mask_view).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                height = header.height
            }
        }

        val pullBounceLayout = requireView().findViewById<PullBounceLayout>(
            ResourceIds.Ids.pullBounceLayout
        )
        pullBounceLayout.listener = (object : PullBounceLayout.ScrollListener {
            override fun onTopOffsetChanged(offset: Int) {
                configureLightStatusBar()
                // Moves the top background by the negative pull offset; an offset of 30 px gives
                // translationY -30f.
                requireView().findViewById<ImageView>(ResourceIds.Ids.topBackground).translationY =
                    -offset.toFloat()
            }
        })
        requireView().findViewById<ConstraintLayout>(
            ResourceIds.Ids.becomeTeacher
        ).setOnClickListener { v ->
            MineReporter.reportEntranceClick("enter_settle")
            // The title is a single space, and setUseWebviewTitle(true) is passed so the page
            // title can be used.
            BrowserActivityStarter.create(context).setUrl(BECOME_TEACHER_URL).setTitle(" ")
                .setUseWebviewTitle(true).start()
        }

        requireView().findViewById<ImageView>(ResourceIds.Ids.systemMessage).setOnClickListener {
            // Goes through onCardClick, so the same login check applies as for card taps.
            onCardClick(
                CardType.SYSTEM_MESSAGES,
                null
            )
        }

        requireView().findViewById<ImageView>(ResourceIds.Ids.settings).setOnClickListener {
            RouterUtils.openSchema(requireContext(), "settings")
        }

        val rv = requireView().findViewById<RecyclerView>(ResourceIds.Ids.recyclerView)
        (rv.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // Places the list below the status bar plus 44dp of header.
            topMargin = UIUtils.getStatusBarHeight(activity) + 44.dp
        }
        rv.visibility = View.GONE
        rv.layoutManager = LinearLayoutManager(activity)

        // With no item animator, the frequent notifyItemChanged calls redraw rows without a change
        // animation.
        rv.itemAnimator = null
        rv.adapter = mineAdapter
        requireView().findViewById<RecyclerView>(ResourceIds.Ids.recyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Example at 2x density (start 48 px, end 200 px): curDy 124 gives
                    // (200-124)/152 = 0.5, so the mask alpha is 0.5. At 200 px or more, max clamps
                    // the fraction to 0 and the alpha becomes 1.
                    curDy += dy
                    if (curDy > alphaStartDy) {
                        val alpha = max(0f, (alphaEndDy - curDy) / (alphaEndDy - alphaStartDy))
                        requireView().findViewById<View>(ResourceIds.Ids.mask_view).alpha = 1f - alpha
                    } else {
                        requireView().findViewById<View>(ResourceIds.Ids.mask_view).alpha = 0f
                    }
                    val alpha = requireView().findViewById<View>(ResourceIds.Ids.mask_view).alpha
                    // Exactly 1f only once curDy has reached alphaEndDy, so the white button
                    // background appears only when the mask is fully opaque.
                    val isWhite = alpha == 1f
                    updateBecomeTeacherIconAppearance(isWhite)
                }
            })
        // Sets the data after the adapter and listeners are attached, so the placeholder rows
        // exist before any observer can update them.
        mineAdapter.setNewData(initSettingList())
    }

    private fun updateBecomeTeacherIconAppearance(isWhite: Boolean) {
        // Switches the become-teacher button to its white background variant while the mask is
        // opaque.
        val resId = if (isWhite) ResourceIds.DrawableRes.bgBecomeTeacherWhite else ResourceIds.DrawableRes.bgBecomeTeacher
        requireView().findViewById<ConstraintLayout>(
            ResourceIds.Ids.becomeTeacher
        ).setBackgroundResource(resId)
    }

    /**
     * Returns the first container of the given type, or null, in which case the update helpers do
     * nothing.
     */
    private fun findContainerViewItem(containerType: CardContainerType): CardContainerItem? {
        return mineAdapter.items.filterIsInstance<CardContainerItem>()
            .find { it.containerType == containerType }
    }

    /**
     * Does nothing if the view is already visible. Otherwise it slides the view in from 60dp to 0
     * over 250 ms, and ViewShowAnimatorListener makes it visible when the animation starts.
     */
    private fun showViewByAnimation(showView: View) {
        if (showView.visibility == View.VISIBLE) return
        val interpolator = PathInterpolator(0f, 0f, 0.58f, 1f)
        ObjectAnimator.ofFloat(
            showView,
            "translationX",
            60.dp.toFloat(),
            0f
        ).apply {
            this.interpolator = interpolator
            duration = 250L
            addListener(ViewShowAnimatorListener(showView))
        }.start()
    }

    /**
     * With null data all three counts resolve to zero, so the homework, coupon and collection
     * subtitles are cleared.
     */
    private fun updateHomeworkAndCouponAndCollect(data: ProfileResponse?) {
        updateRemindTip(CardContainerType.MY_CONTENT, CardType.HOMEWORK, data?.paperCount)
        updateRemindTip(CardContainerType.MY_ACCOUNT, CardType.COUPONS, data?.unuseCouponCnt)
        updateRemindTip(CardContainerType.MY_CONTENT, CardType.COLLECTION_COURSE, data?.favoriteCount)
    }

    /**
     * Writes the user into the profile row and redraws only that row.
     */
    private fun updateUserInfo(user: User?) {
        val userProfile = mineAdapter.items.firstOrNull { it is UserProfileItem }
        if (userProfile is UserProfileItem) {
            userProfile.user = user
            mineAdapter.notifyItemChanged(mineAdapter.items.indexOf(userProfile))
        }

        // A null user hides the suspension icon and its close button; nothing in this method shows
        // them again.
        if (user == null) {
            requireView().findViewById<ImageView>(ResourceIds.Ids.suspensionClose).visibility = View.GONE
            requireView().findViewById<ImageView>(ResourceIds.Ids.suspensionIcon).visibility = View.GONE
        }
    }

    /**
     * Replaces the history cells only when the content really differs, to avoid redrawing the row
     * on every resume.
     */
    private fun updateHistory(getHistoryListResponse: GetHistoryListResponse?) {
        val cellList = mineAdapter.items.firstOrNull { it is CellListItem }
        if (cellList is CellListItem) {
            val currentList = cellList.cells
            // A null response or null dataList gives a null list.
            val newList = getHistoryListResponse?.dataList?.map { CellItem(it) }
            if (currentList == newList) {
                return
            }
            // Walks the common prefix with isSameItem. Example: current [A,B] and new [A,B2] with
            // B matching B2 gives index 2 equal to both sizes, so it returns without a redraw. New
            // [A,B,C] stops at 2 while the new size is 3, so the row updates.
            if (currentList != null && newList != null) {
                var index = 0
                while (index < currentList.size && index < newList.size) {
                    if (currentList[index].isSameItem(newList[index])) {
                        index++
                    } else {
                        break
                    }
                }
                if (index >= currentList.size && index >= newList.size) {
                    return
                }
            }
            // Also reached when exactly one list is null, since two nulls compare equal and return
            // earlier.
            cellList.cells = newList
            mineAdapter.notifyItemChanged(mineAdapter.items.indexOf(cellList))
        }
    }

    private fun updateSystemNotificationRedDot(unreadNum: Int) {
        // 1 to 99 shows the number, 100 or more shows "99+", and zero or less hides the badge.
        // INVISIBLE keeps the badge's layout space.
        if (unreadNum in 1..99) {
            requireView().findViewById<RedDotView>(ResourceIds.Ids.systemMessageRedDot)
                .setText("$unreadNum")
            requireView().findViewById<RedDotView>(ResourceIds.Ids.systemMessageRedDot).visibility =
                View.VISIBLE
        } else if (unreadNum >= 100) {
            requireView().findViewById<RedDotView>(ResourceIds.Ids.systemMessageRedDot).setText("99+")
            requireView().findViewById<RedDotView>(ResourceIds.Ids.systemMessageRedDot).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<RedDotView>(ResourceIds.Ids.systemMessageRedDot).visibility =
                View.INVISIBLE
        }
    }

    /**
     * initSuspension needs the inflate field, and initView must fill the adapter and hide the list
     * before initViewModel starts the loads whose results update rows and reveal the list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSuspension()
        initLoginActionListener()
        initView()
        initViewModel()
    }

    /**
     * Slides hideView out from 0 to 60dp over 250 ms. The sliding view is passed as the listener's
     * showView and the second argument as its hideView, which the listener brings in once the
     * slide ends.
     */
    fun changeShowViewByAnimation(hideView: View, suspensionFloatView: View?) {
        val interPolator =
            PathInterpolator(0f, 0f, 0.58f, 1f)
        ObjectAnimator.ofFloat(
            hideView,
            "translationX",
            0f,
            60.dp.toFloat()
        ).apply {
            interpolator = interPolator
            duration = 250L
            addListener(
                ChangeViewAnimatorListener(
                    hideView, this@MineFragment,
                    suspensionFloatView
                )
            )
        }.start()
    }

    override fun onCardClick(cardType: CardType, cardItem: CardItem?) {
        // Every tap is reported first, including taps that then stop at the login check.
        MineReporter.reportCardClick(cardType)
        // Except for CACHE, SETTINGS and PHONE, a logged-out user gets the login flow, and the
        // tap's own action does not run in this call.
        if (cardType != CardType.CACHE && cardType != CardType.SETTINGS && cardType != CardType.PHONE && !areLogin2()
        ) {
            ServiceManager.getService(IAccountService::class.java).ensureLogin(
                requireContext(),
                mapOf("enterFrom" to "mine")
            )
            return
        }
        when (cardType) {
            CardType.VIEW_HISTORY -> {
                RouterUtils.openSchema(
                    requireContext(),
                    "play_history", mapOf(
                        "enter_from" to "me",
                        "source" to "me",
                        "loggerExtraKey" to mapOf(
                            "enter_from" to "me",
                            "source" to "me",
                            "source_tab" to "me",
                            "source_scene" to "watch_history",
                            "source_position" to "watch_history_more"
                        )
                    )
                )
                MineReporter.reportWatchHistoryClick()
            }

            CardType.CACHE -> {
                // Stops when the fragment is not attached to a context.
                if (context == null) return
                Router.create(context, "//cache_manage")
                    .with("manage_download_type", 1)
                    .with("enter_from", "my_tab")
                    .with("source", "me").open()
            }

            CardType.HOMEWORK -> {
                Router.create(context, "//homework_list")
                    .with("enter_from", "me")
                    .with("click_source", "my_homework").open()
            }

            CardType.COLLECTION_COURSE -> {
                val route =
                    CollectionRouteModel().apply {
                        loggerExtraKey = LoggerExtraKey().apply {
                            source = "me"
                            enterFrom = "me"
                            sourceTab = "me"
                            sourceScene = "collection"
                        }
                    }
                route.open(context)
            }

            CardType.ORDER -> {
                // The order highlight is cleared before the order screen opens.
                redDotViewModel.clearOrderRedDot()
                RouterUtils.openSchema(
                    requireContext(),
                    "order/with_materials",
                    mapOf(
                        "loggerExtraKey" to mapOf(
                            "source" to "me",
                            "source_tab" to "me",
                            "source_scene" to "my_order"
                        )
                    )
                )
            }

            CardType.COUPONS -> {
                RouterUtils.openSchema(
                    requireContext(),
                    "my_coupon",
                    mapOf(
                        "loggerExtraKey" to mapOf(
                            "source" to "me_coupon",
                            "source_tab" to "me",
                            "source_scene" to "coupon"
                        )
                    )
                )
            }

            CardType.SYSTEM_MESSAGES -> {
                // Marks the conversation read, then passes its id, or "" when there is no
                // conversation info. The type is interpolated into a string, so missing info gives
                // "null".
                redDotViewModel.markConversationRead()
                val conversationInfo = redDotViewModel.conversationInfo.value
                RouterUtils.openSchema(
                    requireContext(),
                    "system_notification",
                    mapOf(
                        "conversationId" to (conversationInfo?.getConversationId()
                            ?: ""),
                        "conversationType" to "${conversationInfo?.getConversationType()}",
                        "loggerExtraKey" to mapOf(
                            "source_tab" to "me",
                            "source_scene" to "system_msg"
                        )
                    )
                )
            }

            CardType.HELP -> {
                cardItem?.highlighted
                val params = LinkedHashMap<String, Any>()
                if (cardItem?.highlighted == true) {
                    params["gotoFeedbackListPage"] = "true"
                    params["from_type"] = "personal_center"
                } else {
                    params["logExtra"] = mapOf(
                        "enter_from" to "personal_center",
                        "course_id" to "unknown"
                    )
                }
                // On success the returned URL is routed directly; otherwise the network_error
                // screen opens.
                ImCustomerServiceManager.getUrl({ isSuccess, url ->
                    if (isSuccess) {
                        Router.create(requireContext(), url).open()
                    } else {
                        RouterUtils.openSchema(
                            requireContext(),
                            "network_error"
                        )
                    }
                })

                // Reset right after the request starts, without waiting for the callback.
                redDotViewModel.unreadCountReset()
            }

            CardType.SETTINGS -> {
                RouterUtils.openSchema(requireContext(), "settings")
            }

            CardType.PHONE -> {
                ConnectivityUtils.callPhone(
                    activity,
                    cardItem?.phoneNumber ?: ""
                )
            }

            CardType.MINE_MARK -> {
                val loggerExtraKey = HashMap<String, String>()
                loggerExtraKey["source"] = "me"
                loggerExtraKey["enter_from"] = "me"
                loggerExtraKey["source_tab"] = "me"
                loggerExtraKey["source_scene"] = "mark_important"
                loggerExtraKey["source_position"] = "mark_important"
                Router.create(activity, "//course/marklist")
                    .with("loggerExtraKey", loggerExtraKey).open()
            }

            CardType.MYSTERY_FUNCTION -> {
                ToastUtils.showToastWithDuration(
                    requireContext(),
                    "神秘功能嘛，再神秘一会儿...",
                    1500L
                )
            }

            CardType.PUNCH_CARD -> {
                // Takes the "url" query parameter of the activity entrance and appends the two
                // tracking pairs with a raw "&". If the parameter is U, it becomes U +
                // "&enter_from=study_attendance_entry&source=study_attendance_entry", written back
                // into the outer URI. A missing or empty parameter, or any exception such as a
                // parse failure, gives "".
                val url = try {
                    val uri = Uri.parse(mineViewModel.activityEntrance.value)
                    uri.getQueryParameter("url")?.takeIf { it.isNotEmpty() }
                        ?.let { url ->
                            uri.replaceQueryParameter(
                                "url",
                                url + "&enter_from=study_attendance_entry&source=study_attendance_entry"
                            ).toString()
                        } ?: ""
                } catch (e: Exception) {
                    ""
                }
                // Routing runs even when url is "".
                Router
                    .create(
                        context,
                        url
                    )
                    .open()
            }

            else -> EnsureManager.ensureNotReachHere()
        }
    }

    /**
     * Sets or clears the card highlight and redraws its whole container row. It does nothing when
     * the container or the card is missing.
     */
    private fun updateRedDot(type: CardContainerType, cardType: CardType, show: Boolean) {
        findContainerViewItem(type)?.also { container ->
            container.findCard(cardType)?.also { item ->
                item.highlighted = show
                mineAdapter.notifyItemChanged(mineAdapter.items.indexOf(container))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept in the inflate field for initSuspension. Because attachToRoot is false, the
        // fragment manager adds the view to its container.
        inflate = inflater.inflate(ResourceIds.LayoutRes.fragment_mine, container, false)
        return inflate
    }

    /**
     * Example mappings: null or 0 clears the subtitle, 5 gives "5", 1000 or more gives "999+", and
     * negatives clear it. The change shows after the container row is notified.
     */
    private fun updateRemindTip(type: CardContainerType, cardType: CardType, num: Int?) {
        findContainerViewItem(type)?.also { container ->
            container.findCard(cardType)?.also { item ->
                item.subtitle = (
                    when (num ?: 0) {
                        in 1..999 -> {
                            "$num"
                        }

                        in 1000..Int.MAX_VALUE -> {
                            "999+"
                        }

                        else -> {
                            null
                        }
                    }
                )

                mineAdapter.notifyItemChanged(mineAdapter.items.indexOf(container))
            }
        }
    }

    /**
     * Makes the view visible at the start of the slide-in, so it is drawn moving in from 60dp. The
     * other callbacks do nothing.
     */
    class ViewShowAnimatorListener(private val suspensionFloatView: View) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {
            suspensionFloatView.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator?) {
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }
    }

    /**
     * Listens to a slide-out. It keeps the outgoing view visible while it moves, hides it at the
     * end, then hands the corner to the follow-up view, if one was given.
     */
    class ChangeViewAnimatorListener(
        private val showView: View?,
        private val fragment: MineFragment,
        private val hideView: View?
    ) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator?) {
            showView?.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator?) {
            // Stops early if the fragment's view is gone, so nothing is shown after the view is
            // destroyed.
            val incentivePunchCardRecommend =
                fragment.view?.findViewById<FrameLayout>(ResourceIds.Ids.flController)
                    ?: return
            // The outgoing view ends GONE and still translated by 60dp. showViewByAnimation later
            // restarts it from 60dp, so the offset does not carry over.
            showView?.visibility = View.GONE
            if (hideView == null) {
                return
            }
            // The float-ad container is compared by id; it is filled by the controller instead of
            // being slid in.
            if (hideView.id == ResourceIds.Ids.flController) {
                fragment.controller?.showFloatAd(incentivePunchCardRecommend)
            } else {
                // Any other follow-up view slides in 100 ms later, after the outgoing view is
                // gone.
                fragment.handler.postDelayed({ showViewLater(fragment, hideView) }, 100L)
            }
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

        companion object {
            /**
             * Calls showViewByAnimation, which does nothing if the view is already visible.
             */
            private fun showViewLater(fragment: MineFragment, hideView: View) {
                fragment.showViewByAnimation(hideView)
            }
        }
    }

    /**
     * Receives suspension state from the dialog listener after initSuspension registers it, and
     * moves the shared corner between the suspension view and the float-ad container.
     */
    class SuspensionStateListener(
        private val incentivePunchCardRecommend: FrameLayout,
        private val fragment: MineFragment,
        private val suspensionFloatView: FrameLayout
    ) : DialogAction {
        /**
         * Same choice as in initSuspension: swap out a visible float ad first, or slide the
         * suspension straight in.
         */
        override fun onSuspensionShown() {
            if (incentivePunchCardRecommend.visibility == View.VISIBLE) {
                fragment.changeShowViewByAnimation(
                    incentivePunchCardRecommend,
                    suspensionFloatView
                )
            } else {
                fragment.showViewByAnimation(suspensionFloatView)
            }
        }

        /**
         * Slides the suspension out. The float-ad container follows only if the controller reports
         * it is showing; ChangeViewAnimatorListener then sees the container's id and asks the
         * controller to show the ad again.
         */
        override fun onNoGiftAvailable() {
            if (fragment.controller?.isShowing() == true) {
                fragment.changeShowViewByAnimation(suspensionFloatView, incentivePunchCardRecommend)
            } else {
                fragment.changeShowViewByAnimation(suspensionFloatView, null)
            }
        }
    }

    /**
     * Requests the goods for the IncentivePunchCardRecommend pop scene with from "suspension",
     * then logs a float click of type teacher_present.
     */
    class SuspensionClickListener : DebouncedClickListener() {
        override fun onValidClick(v: View) {
            CourseGivingDialogManager.requestReceiveGoods(
                PopScene.IncentivePunchCardRecommend.value,
                from = "suspension"
            )
            LogEvent.EventBuilder.obtain("free_course_float_click")
                .addAll(mutableMapOf<String, Any>())
                .addString("type", "teacher_present")
                .flush()
        }
    }
}
