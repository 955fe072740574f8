/*
 * Shows a classroom chat list and lets the user send messages, quick "call one" replies and emoji,
 * with the chat state coming from a ClassroomChatViewModel. Observed Operator values (insert,
 * append, reload, clear, update) are turned into edits of the adapter's item list, each followed
 * by a matching RecyclerView notify call. Reload and clear are held in fields and run after a
 * delay on a WeakHandler, and a later insert can apply or cancel them first. A prompt cell asking
 * the user to change their name may be placed after the user's own message once a send has
 * succeeded. New-message tips, the scroll position and the history-refresh state share the
 * counters kept on the fragment.
 */
package com.bytedance.ep.m_classroom.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.ArrayMap
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.util.StreamUtils
import com.bytedance.common.utility.UIUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.common.utility.view.DrawableCenterTextView
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.utils.EventBus
import com.bytedance.ep.basebusiness.utils.ext.bindScrollTrace
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.callone.CallOneContainer
import com.bytedance.ep.m_classroom.callone.Call1Info
import com.bytedance.ep.m_classroom.emoji.UserEmojiManager
import com.bytedance.ep.m_classroom.event.UserNameModifiedEvent
import com.bytedance.ep.m_classroom.interactive.InteractiveFragment
import com.bytedance.ep.m_classroom.mask.BaseMaskFragment
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.m_classroom.setting.ModifyUserNameManager
import com.bytedance.ep.m_classroom.utils.ClassroomPrefs
import com.bytedance.ep.m_classroom.utils.ClassroomSettings
import com.bytedance.ep.m_classroom.utils.EmojiTextUtils
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.ep.uikit.widget.refreshlayout.CommonRefreshLayout
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.core.Scene
import com.edu.classroom.im.api.ChatManager
import com.edu.classroom.im.api.Operator
import edu.drariza.common.ErrNo
import javax.inject.Inject
import javax.inject.Named

/**
 * The suppression covers the property initialisers below that pass this fragment out, for example
 * into the dependency container, while the object is still being constructed.
 */
@Suppress("LeakingThis")
class ClassroomChatFragment : Fragment(R.layout.fragment_classroom_chat),
    ModifyNameTipsListener {

    /**
     * Injected in onAttach; it keys the per-lesson emoji counts and is passed to
     * ModifyUserNameManager.
     */
    @Inject
    @Named
    lateinit var lessonId: String

    /**
     * Injected scene; isPlayback compares it with Scene.Playback, and that decides the input
     * alpha, the clear delay, the tips and the gesture handling.
     */
    @Inject
    @Named
    lateinit var scene: Scene

    /**
     * Read by the lazy viewModel, so injection in onAttach must happen before the first use of
     * viewModel.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<ClassroomChatViewModel>

    /**
     * Registers this fragment as the ModifyNameTipsListener in the container handed to ItemList,
     * so onModifyNameTipsClick is the callback for that listener type.
     */
    private val dependency = DependencyContainer().apply {
        register(ModifyNameTipsListener::class.java, this@ClassroomChatFragment)
    }

    private val adapter = ItemList(dependency)

    /**
     * Built on first access, which happens from onViewCreated onwards, after onAttach has injected
     * viewModelFactory.
     */
    private val viewModel: ClassroomChatViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ClassroomChatViewModel::class.java)
    }

    /**
     * Reference taken from adapter.items when the fragment is constructed; every mutation below is
     * paired with a notify call on adapter, so the two must be changed together.
     */
    private val chatList = adapter.items

    private var onlyShowTeacher = false
    /**
     * All delayed work (clear, reload, history loads, scrolls) is posted here, so onDestroyView
     * can drop all of it with one removeCallbacksAndMessages call.
     */
    private val handler = WeakHandler(null)
    /**
     * Set when a clear is pending; clearRunnable acts only while it is true, and
     * handleInsertOperator performs the clear itself and resets the flag.
     */
    private var hasClearOperator = false
    /**
     * Latest pending reload; a newer reload replaces it before the delayed runnable runs, so only
     * the last one is applied.
     */
    private var reloadOperator: Operator.Reload? = null
    /**
     * Count shown in the new-message tip; it grows as items arrive while the user is away from the
     * bottom and is reset to 0 in hideTips.
     */
    private var newMsgCount = 0
    /**
     * Index of the name prompt cell just added, or -1 when none is waiting; handleInsertOperator
     * scrolls to it and scrollToNameCell resets it.
     */
    private var modifyCellPosition = -1
    /**
     * Unsent text saved by the input dialog, restored only when a new dialog is built in
     * showInputEditDialog.
     */
    private var cacheInputText: String? = null
    private var inputDialog: InputDialogFragment? = null
    /**
     * -1 when unknown, the number of items inserted at position 0 by the last positional insert,
     * or 0 after a load has finished with status 4; the refresh message and the top shadow both
     * read it.
     */
    private var lastHistoryCount = -1
    /**
     * Unsynchronised lazy, so it must only be read on the main thread; it is first read when chat
     * items are built or an event is logged.
     */
    private val params: Map<String, Any> by lazy(LazyThreadSafetyMode.NONE) {
        ComponentFinder.find(CommonParamsProvider::class.java, this).getCommonParams()
    }

    companion object {
        val TAG = ClassroomChatFragment::class.java.simpleName
        const val MAX_INPUT_COUNT = 40
        /**
         * Held in the companion object, so it outlives one fragment instance and is shared by all
         * instances in the process; the key is lessonId and the value is (toast already shown,
         * send count per emoji desc).
         */
        private var emojiSendMap = ArrayMap<String, Pair<Boolean, ArrayMap<String, Int>>>()
    }

    /**
     * Sending from the dialog goes through handleMessageSend, which drops blank text; text changes
     * are ignored.
     */
    private val inputListener = object : InputDialogFragment.InputListener {
        override fun onSend(content: String) {
            handleMessageSend(content)
            AppLogger.debug(TAG, "onSend:$content")
        }

        override fun onTextChanged(content: String) {

        }
    }

    /**
     * Becomes true after the first successful send and gates addModifyNameCellIfNecessary.
     */
    private var firstSendMsg = false

    private val inputSaveListener = object : InputDialogFragment.OnSaveInputListener {
        override fun onSave(content: String) {
            cacheInputText = content
        }
    }

    /**
     * Used only in playback: a single tap on the list is passed to the BaseMaskFragment tagged
     * "mask_fragment" in the grandparent fragment's child manager, if one is found.
     */
    private val gestureListener: GestureDetector.SimpleOnGestureListener =
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                (parentFragment?.parentFragment?.childFragmentManager?.findFragmentByTag(
                    "mask_fragment"
                ) as? BaseMaskFragment)
                    ?.handleRootViewClickEvent()
                return super.onSingleTapUp(e)
            }
        }
    /**
     * Built while the fragment is being constructed, with whatever activity returns at that point.
     */
    private val gestureDetector = GestureDetector(activity, gestureListener)
    /**
     * Keeps the name prompt cell to at most one insertion per fragment instance.
     */
    private var hasAddedModifyCell = false
    /**
     * While true, incoming messages do not auto-scroll; scrollToNameCell sets it and clears it
     * again 5,000 ms later.
     */
    private var blockAutoScroll = false

    /**
     * Drops the dialog on stop, so the next open builds a fresh one that takes the text saved in
     * cacheInputText.
     */
    override fun onStop() {
        super.onStop()
        inputDialog?.dismiss()
        inputDialog = null
    }

    /**
     * Routes each Operator to its handler; Append is turned into an Insert at position -1, which
     * is outside 0..size and so takes the append branch of handleInsertOperator.
     */
    private fun bindMessageList() {
        view?.findViewById<TextView>(R.id.tv_empty_chat)
            ?.setText(R.string.classroom_chat_empty)
        viewModel.operator.observe(viewLifecycleOwner) { operator ->
            AppLogger.debug(TAG, "viewModel.chatOperator.observe: $operator")
            when (operator) {
                is Operator.Insert -> {
                    handleInsertOperator(operator)
                }
                is Operator.Reload -> {
                    handleReloadOperator(operator)
                }
                is Operator.Clear -> {
                    handleClearOperator()
                }
                is Operator.Update -> {
                    handleUpdateOperator(operator)
                }
                is Operator.Append -> {
                    handleInsertOperator(Operator.Insert(operator.items, -1))
                }
                else -> {
                }
            }
        }
    }

    /**
     * Posts the clear instead of running it inline; in playback it waits 990 ms, otherwise 0 ms,
     * so it still runs after the current message, and an insert arriving first can take it over.
     */
    private fun handleClearOperator() {
        hasClearOperator = true
        handler.removeCallbacks(clearRunnable)
        handler.postDelayed(clearRunnable, if (isPlayback()) 990L else 0L)
        hideTips()
    }

    private fun handleReloadOperator(operator: Operator.Reload) {
        reloadOperator = operator
        handler.removeCallbacks(reloadRunnable)
        // Any earlier pending reload is removed first, so a run of reloads within 1900 ms applies
        // only the last one.
        handler.postDelayed(reloadRunnable, 1900)
        hideTips()
    }

    /**
     * Checks hasClearOperator again because handleInsertOperator may already have cleared the list
     * and reset the flag.
     */
    private val clearRunnable = Runnable {
        if (ViewUtils.isActivityGone(activity)) {
            return@Runnable
        }
        if (hasClearOperator) {
            chatList.clear()
            adapter.notifyDataSetChanged()
            requireView().findViewById<View>(R.id.view_top_shadow).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_empty_chat)
                .visibility = View.VISIBLE
            hasClearOperator = false
        }
    }

    /**
     * Replaces the whole list with the pending reload; an empty reload shows the empty-chat text,
     * a non-empty one hides it.
     */
    private val reloadRunnable = Runnable {
        if (ViewUtils.isActivityGone(activity)) {
            return@Runnable
        }
        val reload = reloadOperator
        if (reload != null) {
            chatList.clear()
            chatList.addAll(reload.items.map { ChatViewItem(it, params) })
            adapter.notifyDataSetChanged()
            requireView().findViewById<TextView>(
                R.id.tv_empty_chat
            ).visibility = if (reload.items.isEmpty()) View.VISIBLE else View.GONE
        }
        // Cleared even when it was already null, so a later insert does not apply the same reload
        // twice.
        reloadOperator = null
    }

    /**
     * The input entry is dimmed to 0.4 alpha in playback or when the ban status matches mask 3,
     * and shown at full alpha otherwise.
     */
    private fun bindBanStatus() {
        viewModel.banStatus.observe(viewLifecycleOwner) {
            AppLogger.debug(TAG, "viewModel.banStatus.observe: $it")
            val ban = ChatManager.matchesMask(it, 3)
            requireView().findViewById<DrawableCenterTextView>(R.id.tv_chat_input).alpha =
                if (isPlayback() || ban) 0.4f else 1f
        }
    }

    private fun bindCallOne() {
        // The click callback returns false when the send is refused and true when it went through;
        // the room-ban check (mask 2) comes before the user-ban check (mask 1), so a status
        // matching both shows the room message.
        requireView().findViewById<CallOneContainer>(R.id.call_one_container).onCall1Click = onCall1Click@{ type ->
            val banStatus = viewModel.banStatus.value ?: 0
            when {
                ChatManager.matchesMask(banStatus, 2) -> {
                    ToastUtils.showToastResourceDefault(
                        activity,
                        R.string.classroom_chat_room_banned
                    )
                    return@onCall1Click false
                }
                ChatManager.matchesMask(banStatus, 1) -> {
                    ToastUtils.showToastResourceDefault(
                        activity,
                        R.string.classroom_chat_user_banned
                    )
                    return@onCall1Click false
                }
                else -> {
                    // The call-one type is sent as ordinary chat text through the same path as
                    // typed messages.
                    handleMessageSend(type.toString())
                    logCallOneClick(type.toString())
                    return@onCall1Click true
                }
            }
        }
        // A null info is skipped, so the container keeps its current content until a non-null
        // value arrives.
        viewModel.callOneInfo.observe(viewLifecycleOwner) {
            AppLogger.debug(TAG, "viewModel.callOneInfo.observe: $it")
            if (it != null) {
                requireView().findViewById<CallOneContainer>(R.id.call_one_container)
                    .showCallOne(
                        Call1Info(it.number, it.count, it.begin_time),
                        isPlayback(),
                        isBan(),
                        params
                    )
            }
        }
    }

    /**
     * Reads the bundled default emoji JSON from the assets; any exception is printed and the
     * method returns null.
     */
    private fun getOriginalFundData(): String? {
        try {
            val stream = activity?.assets?.open("default_emoji_data.json")
            return StreamUtils.readString(stream)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Loads the bundled defaults into UserEmojiManager first, then asks it to fetch the user's
     * emoji, so there is data before the fetch returns.
     */
    private fun initEmojiData() {
        UserEmojiManager.setResponse(
            UserEmojiManager.parseResponse(
                getOriginalFundData()
            )
        )
        UserEmojiManager.fetchUserEmoji()
    }

    private fun bindEmojiSend() {
        viewModel.content.observe(viewLifecycleOwner) {
            AppLogger.debug(TAG, "viewModel.emojiSendSuccess.observe: $it")
            showEmojiAwardTips(it)
        }
    }

    /**
     * Each step returns early when the content has no numeric emoji id, the emoji is unknown, or
     * its desc or award text is blank; counts are kept by emoji desc, not by id.
     */
    private fun showEmojiAwardTips(content: String) {
        val emojiId = EmojiTextUtils.extractId(content).toLongOrNull() ?: return
        val emoji = UserEmojiManager.findEmoji(emojiId)
            ?: return
        if (emoji.desc.isNullOrBlank()) return
        if (emoji.accumulatedAwardWords.isNullOrBlank()) return

        val toastHasShow = emojiSendMap[lessonId]
        // Once the award toast has been shown for this lesson, no emoji send counts any further,
        // whatever the emoji.
        if (toastHasShow?.first == true) return

        // The award toast shows once per lesson, on the third send of the same emoji
        var isTriggeredToast = false
        // Example for one desc: the first send finds no map and stores 1, the second reads 1 and
        // stores 2, the third reads 2, shows the toast and stores 3 with the flag true.
        var emojiSendCountMap = toastHasShow?.second
        if (emojiSendCountMap == null) {
            emojiSendCountMap = ArrayMap<String, Int>()
            emojiSendCountMap[emoji.desc] = 1
        } else {
            val currentCount = emojiSendCountMap[emoji.desc] ?: 0

            if (currentCount == 2) {
                ToastUtils.showToast(activity, emoji.accumulatedAwardWords)
                logEmojiAwardToast()
                isTriggeredToast = true
            }
            emojiSendCountMap[emoji.desc] = currentCount + 1
        }
        // The pair is written back on every counted send, with the flag true only on the send that
        // showed the toast.
        emojiSendMap[lessonId] = Pair(isTriggeredToast, emojiSendCountMap)
    }

    private var modifyUserNameManager: ModifyUserNameManager? = null

    /**
     * Success closes the input dialog; each known error code shows its own toast and logs "fail",
     * -1 logs "error", and any other code is ignored.
     */
    private fun bindSendStatus() {
        viewModel.sendState.observe(viewLifecycleOwner) {
            AppLogger.debug(TAG, "viewModel.msgSendStatus.observe: $it")
            when (it.code) {
                ErrNo.SUCCESS.value -> {
                    if (!firstSendMsg) {
                        // 确保发送后才能修改用户昵称
                        firstSendMsg = true
                    }

                    dismissInputEditDialog()
                    logMsgSendResult("success")
                }
                ErrNo.CHAT_SPAM_BAN.value -> {
                    ToastUtils.showToast(
                        activity,
                        it.message ?: getString(
                            R.string.classroom_chat_unknown_send_tips
                        )
                    )
                    logMsgSendResult("fail")
                }
                ErrNo.CHAT_USER_BANNED.value -> {
                    ToastUtils.showToastResourceDefault(
                        activity,
                        R.string.classroom_chat_user_banned
                    )
                    logMsgSendResult("fail")
                }
                ErrNo.CHAT_ROOM_BANNNED.value -> {
                    ToastUtils.showToastResourceDefault(
                        activity,
                        R.string.classroom_chat_room_banned
                    )
                    logMsgSendResult("fail")
                }
                ErrNo.CHAT_CONTENT_CENSOR.value -> {
                    ToastUtils.showToastResourceDefault(
                        activity,
                        R.string.classroom_chat_content_censor
                    )
                    logMsgSendResult("fail")
                }
                ErrNo.CHAT_SEND_TOO_FREQUENCY.value -> {
                    ToastUtils.showToastResourceDefault(
                        activity,
                        R.string.classroom_chat_send_too_frequent
                    )
                    logMsgSendResult("fail")
                }
                ErrNo.CHAT_CONTENT_TOO_BIG.value -> {
                    ToastUtils.showToastResourceDefault(
                        activity,
                        R.string.classroom_chat_content_too_long
                    )
                    logMsgSendResult("fail")
                }
                -1 -> {
                    ToastUtils.showToastResourceDefault(
                        activity,
                        R.string.classroom_chat_unknown_send_tips
                    )
                    logMsgSendResult("error")
                }
                else -> {

                }
            }
        }
    }

    /**
     * Sets up the new-message tip, the teacher-only filter, the input entry and the name-change
     * event subscription; EventBus.unregister in onDestroyView removes the subscription again.
     */
    private fun bindListener() {
        // Tapping the tip hides it and jumps to the last item, which puts that item at the top of
        // the list.
        requireView().findViewById<TextView>(R.id.tv_new_msg_tips).setOnClickListener {
            hideTips()
            scrollRV2Position(chatList.lastIndex)
        }
        requireView().findViewById<ImageView>(R.id.iv_only_teacher)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onValidClick(v: View) {
                    // Flips the filter, updates the icon, then reloads history with the Auto
                    // scene, so the status 4 handler scrolls to the bottom instead of finishing a
                    // pull refresh.
                    onlyShowTeacher = !onlyShowTeacher
                    requireView().findViewById<ImageView>(R.id.iv_only_teacher).setImageResource(
                        if (onlyShowTeacher) R.drawable.ic_only_teacher_on else R.drawable.ic_only_teacher_off
                    )
                    viewModel.updateHistoryFilter(onlyShowTeacher)
                    viewModel.loadHistory(ClassroomChatViewModel.LoadHistoryScene.Auto)
                    ToastUtils.showToastResourceDefault(
                        activity,
                        if (onlyShowTeacher) R.string.classroom_chat_only_teacher_on else R.string.classroom_chat_only_teacher_off
                    )
                    logOnlyShowTeacherClick(if (onlyShowTeacher) "open" else "close")
                }
            })
        requireView().findViewById<DrawableCenterTextView>(R.id.tv_chat_input)
            .setOnClickListener {
                // In playback the entry only shows a toast; otherwise the input panel is toggled.
                if (isPlayback()) {
                    ToastUtils.showToastResourceDefault(
                        activity,
                        R.string.classroom_chat_playback_disabled
                    )
                } else {
                    toggleImInputPanel()
                }
            }
        EventBus.register(
            this,
            EventBus.observe(UserNameModifiedEvent::class.java)
                .subscribe {
                    if (ViewUtils.isActivityGone(activity)) {
                        return@subscribe
                    }
                    // Events with scene 2 are skipped; 2 is also the scene passed to
                    // ModifyUserNameManager in onModifyNameTipsClick, which removes the prompt
                    // cell itself.
                    if (it.scene == 2) {
                        return@subscribe
                    }
                    // Only the first prompt cell found is removed; the range check makes a missing
                    // cell (index -1) a no-op.
                    val index = chatList.indexOfFirst {
                        it is ModifyNameTipsItem
                    }
                    if (index in 0..chatList.lastIndex) {
                        chatList.removeAt(index)
                        adapter.notifyItemRemoved(index)
                    }
                }
        )
    }

    /**
     * Outside playback and when the setting allows it, waits 1500 ms and loads history only if no
     * live message has filled the list by then.
     */
    private fun loadHistoryMsgIfNecessary() {
        if (!isPlayback() && ClassroomSettings.isAutoLoadHistoryMessage) {
            handler.postDelayed({
                if (ViewUtils.isActivityGone(activity)) {
                    return@postDelayed
                }
                if (chatList.isEmpty()) {
                    viewModel.loadHistory(ClassroomChatViewModel.LoadHistoryScene.Auto)
                }
            }, 1500)
        }
    }

    private fun initRefreshLayout() {
        requireView().findViewById<CommonRefreshLayout>(R.id.refresh_layout)
            .setCustomDragDistance(24)
        requireView().findViewById<CommonRefreshLayout>(R.id.refresh_layout)
            .setRefreshHeader(RefreshHeaderView(requireContext()))
        requireView().findViewById<CommonRefreshLayout>(R.id.refresh_layout).isEnabled = true
        // A pull shows the refreshing state straight away and starts the history load 600 ms later
        // with the view model's default scene.
        requireView().findViewById<CommonRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            view?.findViewById<CommonRefreshLayout>(R.id.refresh_layout)?.isRefreshing = true
            handler.postDelayed({
                if (ViewUtils.isActivityGone(activity)) {
                    return@postDelayed
                }
                viewModel.loadHistory()
            }, 600L)
        }
        viewModel.loadStatus.observe(viewLifecycleOwner) {
            when (it) {
                // Statuses 2 and 3 end the refresh and reset lastHistoryCount to -1.
                2, 3 -> {
                    requireView().findViewById<CommonRefreshLayout>(
                        R.id.refresh_layout
                    ).finishRefresh()
                    lastHistoryCount = -1
                }
                4 -> {
                    // For Auto loads the list jumps to the bottom; for other loads, a positive
                    // lastHistoryCount means the pull added items and a plain finish is shown,
                    // otherwise the "no more history" message.
                    if (viewModel.loadScene == ClassroomChatViewModel.LoadHistoryScene.Auto) {
                        scrollToBottomImmediately()
                    } else {
                        if (lastHistoryCount > 0) {
                            requireView().findViewById<CommonRefreshLayout>(
                                R.id.refresh_layout
                            ).finishRefresh()
                        } else {
                            requireView().findViewById<CommonRefreshLayout>(
                                R.id.refresh_layout
                            ).finishRefreshWithMessage(
                                getString(
                                    R.string.classroom_chat_no_more_history
                                )
                            )
                        }
                    }
                    // Set to 0 so onScrolled can hide the top shadow once the list is back at its
                    // top.
                    lastHistoryCount = 0
                }
                else -> {
                }
            }
        }
    }

    /**
     * The adapter and refresh layout are set up before the observers are bound, and the history
     * filter is set before the first automatic history load is scheduled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRefreshLayout()
        initRecyclerView()
        initChatView()
        initEmojiData()
        bindBanStatus()
        bindMessageList()
        bindCallOne()
        bindSendStatus()
        bindListener()
        bindEmojiSend()
        viewModel.updateHistoryFilter(onlyShowTeacher)
        loadHistoryMsgIfNecessary()
    }

    private fun initChatView() {
        requireView().findViewById<DrawableCenterTextView>(
            R.id.tv_chat_input
        ).alpha = if (isPlayback()) 0.4f else 1f
    }

    /**
     * Attaches the adapter, adds the playback tap handling, the scroll listeners, the scroll trace
     * and the item spacing.
     */
    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rv_chat_list).adapter = adapter
        // The touch listener returns false, so the RecyclerView still gets every event and scrolls
        // as usual.
        if (scene == Scene.Playback) {
            requireView().findViewById<RecyclerView>(R.id.rv_chat_list)
                .setOnTouchListener { _, event ->
                    gestureDetector.onTouchEvent(event)
                    false
                }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_chat_list).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (ViewUtils.isActivityGone(activity)) {
                        return
                    }
                    // Hides the tip once the list cannot scroll further down, i.e. the user has
                    // reached the newest message.
                    if (!requireView().findViewById<RecyclerView>(
                            R.id.rv_chat_list
                        )
                            .canScrollVertically(
                                1
                            )
                    ) {
                        hideTips()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (ViewUtils.isActivityGone(activity)) {
                        return
                    }
                    // The top shadow is hidden only when a load has finished with status 4
                    // (lastHistoryCount is 0) and the list cannot scroll further up.
                    requireView().findViewById<View>(R.id.view_top_shadow).visibility =
                        if (lastHistoryCount == 0 && !requireView().findViewById<RecyclerView>(
                                R.id.rv_chat_list
                            ).canScrollVertically(-1)
                        ) View.GONE else View.VISIBLE
                }
            }
        )
        requireView().findViewById<RecyclerView>(R.id.rv_chat_list)
            .bindScrollTrace("fps_scene_chat")
        requireView().findViewById<RecyclerView>(R.id.rv_chat_list)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val position = parent.getChildAdapterPosition(view)
                    if (position != RecyclerView.NO_POSITION) {
                        // The first item gets a 12 dp top offset and every item a 10 dp bottom
                        // offset; views without an adapter position are left unchanged.
                        outRect.top = if (position == 0) UIUtils.dip2Px(context, 12f).toInt() else 0
                        outRect.bottom = UIUtils.dip2Px(context, 10f).toInt()
                    }
                }
            })
    }

    /**
     * Replaces one item in place; positions outside 0..lastIndex are ignored.
     */
    private fun handleUpdateOperator(operator: Operator.Update) {
        val targetPosition = operator.position
        if (targetPosition in 0..chatList.lastIndex) {
            chatList[targetPosition] =
                ChatViewItem(operator.item, params)
            adapter.notifyItemChanged(targetPosition)
        }
    }

    /**
     * Applies pending clear or reload first, then inserts, adds the name prompt if due, updates
     * the empty state, badges or scrolls, and shows tips.
     */
    private fun handleInsertOperator(operator: Operator.Insert) {
        if (operator.items.isNullOrEmpty()) {
            return
        }
        // Measured before the list changes, so it tells whether the user was at the bottom before
        // these items arrived.
        val shouldScrollToBottom =
            !requireView().findViewById<RecyclerView>(
                R.id.rv_chat_list
            ).canScrollVertically(1)
        // The pending clear is done now and its runnable removed, so the delayed clear cannot wipe
        // the items inserted below.
        if (hasClearOperator) {
            handler.removeCallbacks(clearRunnable)
            val count = chatList.size
            chatList.clear()
            if (count > 0) {
                adapter.notifyItemRangeRemoved(0, count)
            }
            hasClearOperator = false
        }
        // A pending reload is applied at once and its runnable removed, so the insert lands on top
        // of the reloaded content.
        val reload = reloadOperator
        if (reload != null) {
            handler.removeCallbacks(reloadRunnable)
            chatList.clear()
            chatList.addAll(reload.items.map { ChatViewItem(it, params) })
            adapter.notifyDataSetChanged()
            reloadOperator = null
        }
        val beforeInsertCount = chatList.size
        val models = operator.items.map { ChatViewItem(it, params) }
        // Example: with 5 items, position 0 through 5 inserts at that index, while -1 (from
        // Append) or 6 appends at the end.
        val isInsert = (operator.position in 0..chatList.size)
        if (isInsert) {
            chatList.addAll(operator.position, models)
        } else {
            chatList.addAll(models)
        }
        // A positional insert at 0 is treated as prepended history and records its size for the
        // refresh handler; any other position records -1.
        lastHistoryCount = if (operator.position == 0) operator.items.size else -1

        // This runs before the notify calls below. In the append branch the notified range is
        // measured from the list size, so a prompt cell added here is included. In the positional
        // branch the inserted items are notified, followed by any prompt cell added here.
        addModifyNameCellIfNecessary()
        if (isInsert) {
            adapter.notifyItemRangeInserted(
                operator.position,
                operator.items.size
            )
            // The list grew by more than the inserted items only when a prompt cell was added
            // during this call.
            if (chatList.size - beforeInsertCount > operator.items.size) {
                adapter.notifyItemInserted(modifyCellPosition)
            }
        } else {
            adapter.notifyItemRangeInserted(
                beforeInsertCount,
                (chatList.size - beforeInsertCount)
            )
        }
        // Because empty inserts returned at the start, the list is not empty here in practice, and
        // this branch normally hides the empty text.
        if (chatList.isEmpty()) {
            requireView().findViewById<TextView>(
                R.id.tv_empty_chat
            ).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.view_top_shadow).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(
                R.id.tv_empty_chat
            ).visibility = View.GONE
            requireView().findViewById<View>(
                R.id.view_top_shadow
            ).visibility = View.VISIBLE
        }
        val parentIsChatTab = ((parentFragment as? InteractiveFragment)?.isChatTab() ?: false)
        // When the chat tab is not the one shown, the parent gets the number of new items for its
        // badge instead of any scrolling.
        if (!parentIsChatTab) {
            (parentFragment as? InteractiveFragment)
                ?.setMsgTipsCount(operator.items.size)
        }
        // Positional inserts in the chat tab scroll by load scene and return without tips; for
        // Pull, 3 items at 0 scroll so item 2, the last inserted, sits at the top.
        if (isInsert && parentIsChatTab) {
            if (viewModel.loadScene == ClassroomChatViewModel.LoadHistoryScene.Pull) {
                scrollRV2Position(operator.position + operator.items.size - 1)
            } else if (viewModel.loadScene == ClassroomChatViewModel.LoadHistoryScene.Auto) {
                scrollToBottomImmediately()
            }
            return
        }
        // While the name cell scroll is in progress, new items only add to the tip count, and the
        // tip is shown only if the content is taller than the viewport.
        if (blockAutoScroll) {
            val visibleItemCount =
                requireView().findViewById<RecyclerView>(
                    R.id.rv_chat_list
                ).computeVerticalScrollExtent()
            val totalItemCount =
                requireView().findViewById<RecyclerView>(
                    R.id.rv_chat_list
                ).computeVerticalScrollRange()
            if (visibleItemCount < totalItemCount) {
                newMsgCount += operator.items.size
                showTips()
            }
            return
        }
        if (shouldScrollToBottom && parentIsChatTab) {
            // A freshly added prompt cell takes precedence over the normal scroll to the bottom.
            if (modifyCellPosition > -1) {
                scrollToNameCell()
            } else {
                // The 200 ms delay lets the RecyclerView lay out the new items first; playback
                // jumps, live scrolls smoothly.
                handler.postDelayed({
                    if (ViewUtils.isActivityGone(activity)) {
                        return@postDelayed
                    }
                    if (isPlayback()) {
                        scrollRV2Position(chatList.lastIndex)
                    } else {
                        scrollToBottomSmooth()
                    }
                }, 200L)
            }
        } else {
            // Not at the bottom or not in the chat tab: the tip counts the new items, but only
            // when the content is taller than the viewport.
            val visibleItemCount =
                requireView().findViewById<RecyclerView>(
                    R.id.rv_chat_list
                ).computeVerticalScrollExtent()
            val totalItemCount =
                requireView().findViewById<RecyclerView>(
                    R.id.rv_chat_list
                ).computeVerticalScrollRange()
            if (visibleItemCount < totalItemCount) {
                newMsgCount += operator.items.size
                showTips()
            }
        }
    }

    /**
     * Runs only once, outside playback, after a successful send, when the last show time is older
     * than 604,800,000 ms, an account service and user name exist, and the name is not yet marked
     * as modified.
     */
    private fun addModifyNameCellIfNecessary() {
        if (hasAddedModifyCell) {
            return
        }
        if (isPlayback()) {
            return
        }
        if (!firstSendMsg) {
            return
        }
        val showedTime = ClassroomPrefs.getModifyUserNameCellShowTime()
        if (showedTime > 0L) {
            if (System.currentTimeMillis() - showedTime < 604_800_000L) {
                return
            }
        }
        val accountService = ServiceManager.getService(IAccountService::class.java) ?: return
        val userName = accountService.getCurUser()?.userName ?: return
        if (ClassroomPrefs.isModifiedUserName()) {
            return
        }
        if (userName.length < 4 && Regex("[\\u4e00-\\u9fa5]+").matches(userName)) {
            return
        }

        // Uses the first message in the list whose sender id matches the current account, not the
        // most recent one.
        val myMessagePosition = chatList.indexOfFirst {
            (it as? ChatViewItem)?.chatItem?.user_info?.user_id ==
                ClassroomConfig2.instance.accountInfo.userId()
        }

        if (myMessagePosition >= 0) {
            val promptItem = ModifyNameTipsItem()
            // Both branches put the cell right after that message; example: own message at index 2
            // puts the cell at 3, and if the message is last at index 7 the add goes to the end,
            // index 8.
            if (myMessagePosition == chatList.lastIndex) {
                chatList.add(promptItem)
            } else {
                chatList.add(myMessagePosition + 1, promptItem)
            }
            ClassroomPrefs.recordModifyUserNameCellShowTime()
            hasAddedModifyCell = true
            // Read in handleInsertOperator for the notify call and for scrollToNameCell.
            modifyCellPosition = myMessagePosition + 1
            logModifyNameShow()
        }
    }

    /**
     * Outside playback, refreshes the count text; when the tip is already visible it stops there,
     * otherwise it sets the show icon and fades the tip in over 200 ms.
     */
    private fun showTips() {
        if (isPlayback()) {
            return
        }
        requireView().findViewById<TextView>(
            R.id.tv_new_msg_tips
        ).text = getString(R.string.classroom_chat_new_msg_tips, newMsgCount)
        if (requireView().findViewById<TextView>(
                R.id.tv_new_msg_tips
            ).visibility == View.VISIBLE
        ) {
            return
        }

        requireView().findViewById<TextView>(R.id.tv_new_msg_tips)
            .setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.ic_new_msg_tips_show),
                null,
                null,
                null
            )
        requireView().findViewById<TextView>(
            R.id.tv_new_msg_tips
        ).visibility = View.VISIBLE
        ObjectAnimator.ofFloat(
            requireView().findViewById<TextView>(
                R.id.tv_new_msg_tips
            ), "alpha", 0F, 1F
        ).apply { duration = 200 }.start()
    }

    /**
     * 将讨论板消息列表滚动到指定位置
     * @param position 用户消息列表中的位置
     */
    private fun scrollRV2Position(position: Int) {
        // Positions outside the adapter's item count are ignored, so lastIndex of an empty list
        // (-1) is a no-op.
        if (ViewUtils.isActivityGone(activity)) {
            return
        }
        if (position < 0 || position >= adapter.itemCount) {
            return
        }
        try {
            val layoutManager = requireView().findViewById<RecyclerView>(
                R.id.rv_chat_list
            ).layoutManager as? LinearLayoutManager
            layoutManager?.scrollToPositionWithOffset(position, 0)
        } catch (e: Throwable) {
            // Errors from scrolling are reported to EnsureManager instead of being thrown.
            EnsureManager.ensureNotReachHere(e)
        }
    }

    /**
     * Fades the tip out over 200 ms, swaps to the hide icon when the fade starts and sets it GONE
     * when it ends; the counter is reset at once, not when the fade ends.
     */
    private fun hideTips() {
        if (isPlayback()) {
            return
        }
        ObjectAnimator.ofFloat(
            view?.findViewById<TextView>(
                R.id.tv_new_msg_tips
            ), "alpha", 1F, 0F
        ).apply {
            duration = 200
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    if (ViewUtils.isActivityGone(activity)) {
                        return
                    }
                    activity?.let {
                        view?.findViewById<TextView>(
                            R.id.tv_new_msg_tips
                        )
                            ?.setCompoundDrawablesWithIntrinsicBounds(
                                ContextCompat.getDrawable(
                                    it,
                                    R.drawable.ic_new_msg_tips_hide
                                ), null, null, null
                            )
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    view?.findViewById<TextView>(
                        R.id.tv_new_msg_tips
                    )?.visibility = View.GONE
                }
            })
            start()
        }
        newMsgCount = 0
    }

    /**
     * Jumps without animation to the last adapter item; an empty adapter is left alone.
     */
    private fun scrollToBottomImmediately() {
        val count = adapter.itemCount
        if (count > 0) {
            requireView().findViewById<RecyclerView>(
                R.id.rv_chat_list
            ).scrollToPosition(count - 1)
        }
    }

    /**
     * Animated counterpart of scrollToBottomImmediately, used for live messages arriving while the
     * user is at the bottom.
     */
    private fun scrollToBottomSmooth() {
        if (ViewUtils.isActivityGone(activity)) {
            return
        }
        val count = adapter.itemCount
        if (count > 0) {
            view?.findViewById<RecyclerView>(
                R.id.rv_chat_list
            )?.smoothScrollToPosition(count - 1)
        }
    }

    // 如果输入发送面板没在展示，展示输入发送面板
    // 如果输入发送面板正在展示，隐藏输入发送面板
    fun toggleImInputPanel() {
        // A room ban (mask 2) is checked before a user ban (mask 1); in either case only a toast
        // is shown and the panel state is not changed.
        val banStatus = viewModel.banStatus.value ?: 0
        when {
            ChatManager.matchesMask(banStatus, 2) -> {
                ToastUtils.showToastResourceDefault(activity, R.string.classroom_chat_room_banned)
                return
            }
            ChatManager.matchesMask(banStatus, 1) -> {
                ToastUtils.showToastResourceDefault(activity, R.string.classroom_chat_user_banned)
                return
            }
            else -> {
                if (inputDialog?.isVisible == true) {
                    AppLogger.debug(TAG, "toggleImInputPanel hide send area")
                    dismissInputEditDialog()
                } else {
                    AppLogger.debug(TAG, "toggleImInputPanel show send area")
                    // Jumps to the bottom before opening the input, so the newest messages are in
                    // view while typing.
                    scrollToBottomImmediately()
                    showInputEditDialog()
                    logSendMsgClick()
                }
            }
        }
    }

    /**
     * Clears the reference so the next showInputEditDialog builds a new dialog with the cached
     * text.
     */
    private fun dismissInputEditDialog() {
        inputDialog?.dismiss()
        inputDialog = null
    }

    private fun showInputEditDialog() {
        val fragmentManager = parentFragmentManager
        // Runs any queued fragment transactions first, so the show below is not stacked on a
        // transaction that is still pending.
        fragmentManager.executePendingTransactions()
        // An existing dialog is shown again as it is; only a new one takes cacheInputText, the
        // 40-character limit and the listeners, and it cannot be cancelled.
        if (inputDialog == null) {
            inputDialog = InputDialogFragment.Builder()
                .setActionType(InputDialogFragment.ACTION_SEND)
                .setHintText(getString(R.string.classroom_chat_send_hint))
                .setInputText(cacheInputText)
                .setMaxInputCount(
                    MAX_INPUT_COUNT
                )
                .setOnInputListener(inputListener)
                .setOnSaveInputListener(inputSaveListener)
                .build()
                .apply { isCancelable = false }
        }
        inputDialog?.show(fragmentManager, InputDialogFragment.TAG)
    }

    /**
     * Blank or null content is dropped before it reaches the view model.
     */
    private fun handleMessageSend(content: String?) {
        if (!content.isNullOrBlank()) {
            viewModel.sendMessage(content)
        }
    }

    private fun isPlayback(): Boolean {
        return scene == Scene.Playback
    }

    /**
     * The ban is checked with mask 3, the same check that dims the input in bindBanStatus.
     */
    private fun isBan(): Boolean {
        return ChatManager.matchesMask(viewModel.banStatus.value ?: 0, 3)
    }

    override fun onAttach(context: Context) {
        val component = ComponentFinder.find(
            ClassroomChatComponentProvider::class.java, this
        ).classroomChatBuilder
        // Injection runs before super.onAttach, so lessonId, scene and viewModelFactory are set
        // before any lifecycle code can read them.
        component.setFragment(this).build().inject(this)
        super.onAttach(context)
    }

    /**
     * Delayed runnables are removed together with the view, since most of them call requireView
     * and would otherwise run against a destroyed view.
     */
    override fun onDestroyView() {
        modifyUserNameManager?.clear()
        EventBus.unregister(this)
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * The manager is created on first tap with scene 2 and reused after that; the first prompt
     * cell is removed right away instead of waiting for the name-change event.
     */
    override fun onModifyNameTipsClick() {
        if (modifyUserNameManager == null) {
            modifyUserNameManager = ModifyUserNameManager(
                AppHolder.applicationContext,
                parentFragmentManager,
                lessonId,
                2,
                params
            )
        }
        modifyUserNameManager?.showInputDialog()
        val index = chatList.indexOfFirst {
            it is ModifyNameTipsItem
        }
        if (index in 0..chatList.lastIndex) {
            chatList.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
        logModifyNameClick()
    }

    private fun scrollToNameCell() {
        // Auto-scroll stays blocked for 5,000 ms so incoming messages do not pull the list away
        // from the prompt.
        blockAutoScroll = true
        // The position is copied because modifyCellPosition is reset before the delayed scroll
        // runs.
        val currentPosition = modifyCellPosition
        if (currentPosition in 0..chatList.lastIndex) {
            handler.postDelayed({
                if (ViewUtils.isActivityGone(activity)) {
                    return@postDelayed
                }
                view?.findViewById<RecyclerView>(
                    R.id.rv_chat_list
                )?.smoothScrollToPosition(currentPosition)
            }, 200L)
            // Messages below the cell count as unread; example: cell at 4 and lastIndex 7 add 3 to
            // newMsgCount, and the tip is shown only when the content overflows the viewport.
            if (modifyCellPosition < chatList.lastIndex) {
                val visibleItemCount =
                    requireView().findViewById<RecyclerView>(
                        R.id.rv_chat_list
                    ).computeVerticalScrollExtent()
                val totalItemCount =
                    requireView().findViewById<RecyclerView>(
                        R.id.rv_chat_list
                    ).computeVerticalScrollRange()
                if (visibleItemCount < totalItemCount) {
                    newMsgCount += chatList.lastIndex - modifyCellPosition
                    showTips()
                }
            }
        }
        // Reset so later inserts go back to the normal bottom scroll instead of returning to this
        // cell.
        modifyCellPosition = -1
        handler.postDelayed({
            if (ViewUtils.isActivityGone(activity)) {
                return@postDelayed
            }
            blockAutoScroll = false
        }, 5_000L)
    }

    /**
     * This and the following log helpers each send one event with the shared common params, plus
     * an extra string field where one is given.
     */
    private fun logCallOneClick(content: String) {
        LogEvent.EventBuilder.obtain(
            "epclass_discuss_add_one"
        ).addAll(params).addString("content", content).flush()
    }

    private fun logMsgSendResult(result: String) {
        LogEvent.EventBuilder.obtain(
            "epclass_send_msg_result"
        ).addString("result", result).addAll(params).flush()
    }

    private fun logSendMsgClick() {
        LogEvent.EventBuilder.obtain(
            "epclass_send_msg_click"
        ).addAll(params).flush()
    }

    private fun logModifyNameShow() {
        LogEvent.EventBuilder.obtain(
            "epclass_discuss_name_bubble"
        ).addAll(params).flush()
    }

    private fun logModifyNameClick() {
        LogEvent.EventBuilder.obtain(
            "epclass_discuss_name_bubble_click"
        ).addAll(params).flush()
    }

    /**
     * Sent only from showEmojiAwardTips, at the moment the award toast is shown.
     */
    private fun logEmojiAwardToast() {
        LogEvent.EventBuilder.obtain(
            "epclass_emoji_award_toast"
        ).addAll(params).flush()
    }

    private fun logOnlyShowTeacherClick(status: String) {
        LogEvent.EventBuilder.obtain(
            "epclass_only_teacher_message"
        ).addAll(params).addString("status", status).flush()
    }

}
