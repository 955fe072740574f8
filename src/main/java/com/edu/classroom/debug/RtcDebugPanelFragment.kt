/*
 * Shows RTC quality and role data for the current classroom in a debug fragment. The host must
 * inject the RtcStateProvider, RoomService and RtcStreamController through the setters before the
 * view is created. onViewCreated reads them once in initData, then sets up the views in initView
 * and the observers in bindData. Subscribed uids, the teacher id and per-user quality arrive as
 * LiveData observed against viewLifecycleOwner, and the joined-uid observer rebuilds the list the
 * adapter displays. A floating button shows or hides the list, and a switch changes the
 * valid-stream mode and then ends the process.
 */
package com.edu.classroom.debug

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.RtcStreamController
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.debug.quality.QualityAdapter
import com.edu.classroom.debug.quality.QualityItem
import com.edu.classroom.room.RoomService

/**
 * @Description  RTC调试面板
 */
class RtcDebugPanelFragment : RtcDebugPanelController() {

  private var roomManager: RoomService? = null

  private var apertureProvider: RtcStateProvider? = null

  private var validStreamManager: RtcStreamController? = null

  /**
   * Local copy of the controller's streaming flag. setValidStreamEnable compares against it so
   * that setStreamEnabled is called only when the value actually changes.
   */
  private var isValidStreamEnable = false

  private val qualityAdapter by lazy { QualityAdapter() }
  /**
   * Filled in place rather than replaced, so the reference given to submitList in initRecyclerView
   * stays the list being updated.
   */
  private var currentQualityUsers = mutableListOf<QualityItem>()
  private val userId: String = ClassroomConfig2.instance.accountInfo.userId.invoke()
  /**
   * Starts empty and is set by tidObserver. QualityItems built before the room info arrives carry
   * the empty id.
   */
  private var teacherId: String = ""

  private var rtcRolesLiveData: LiveData<String>? = null
  private var teacherIdLiveData: LiveData<String>? = null
  private var joinedUidLiveData: LiveData<Set<String>>? = null

  private var qualityObserver: Observer<Map<String, Map<String, String>>>? = null
  private var tidObserver: Observer<String>? = null
  private var joinedUidObserver: Observer<Set<String>>? = null

  fun setApertureProvider(apertureProvider: RtcStateProvider) {
    this.apertureProvider = apertureProvider
  }

  fun setRoomManager(roomManager: RoomService) {
    this.roomManager = roomManager
  }

  fun setValidStreamManager(validStreamManager: RtcStreamController) {
    this.validStreamManager = validStreamManager
  }

  /**
   * Order matters: initData creates the LiveData fields that bindData observes, and initView
   * attaches the adapter before any observer fills the list.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initData()
    initView()
    bindData()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.rtc_debug_panel_fragment, container, false)
  }

  override fun isPanelButtonVisible(): Boolean {
    return view?.findViewById<TextView>(R.id.debug_panel_button)?.visibility == View.VISIBLE
  }

  private fun hidePanelButton() {
    resetViewState(getAnimTarget())
  }

  /**
   * Detaches observers from an earlier bind so that calling bindData again does not register
   * duplicates.
   */
  private fun removeObservers() {
    qualityObserver?.let {
      apertureProvider?.getQualityByUid(userId)?.removeObserver(it)
    }
    joinedUidObserver?.let {
      joinedUidLiveData?.removeObserver(it)
    }
    tidObserver?.let {
      teacherIdLiveData?.removeObserver(it)
    }
  }

  private fun showPanelButton() {
    getAnimTarget().forEach {
      it?.visibility = View.VISIBLE
      it?.alpha = 1.0f
    }
  }

  override fun switchPanelButtonVisibility() {
    // Returns without doing anything if the view or the button is absent.
    val debugTv = view?.findViewById<TextView>(R.id.debug_panel_button) ?: return
    if (debugTv.visibility == View.VISIBLE) {
      hidePanelButton()
    } else {
      showPanelButton()
    }
  }

  private fun bindData() {
    removeObservers()
    tidObserver = Observer<String> {
      teacherId = it
    }
    // tidObserver was assigned just above, so the !! cannot throw here.
    teacherIdLiveData?.observe(viewLifecycleOwner, tidObserver!!)

    joinedUidObserver = Observer<Set<String>> {
      // Rebuilds the list from scratch. Blank uids and the local user are dropped, and mapNotNull
      // skips uids for which the provider returns no quality source. For example, {"", "me", "t1"}
      // with userId "me" yields one item, for "t1".
      currentQualityUsers.clear()
      if (it != null) {
        currentQualityUsers.addAll(it.filter { uid ->
          uid.isNotBlank() && uid != userId
        }.mapNotNull { uid ->
          apertureProvider?.getQualityByUid(uid)?.let { map ->
            QualityItem(
                uid,
                teacherId,
                map
            )
          }
        })
      }
      qualityAdapter.notifyDataSetChanged()
    }
    joinedUidLiveData?.observe(viewLifecycleOwner, joinedUidObserver!!)

    rtcRolesLiveData?.observe(viewLifecycleOwner) {
      // The text is the localized label followed by the mapped roles string.
      view?.findViewById<TextView>(R.id.rtc_roles_text)?.text = "${getString(R.string.rtc_roles_label)}$it"
    }

    qualityObserver = Observer<Map<String, Map<String, String>>> {
      view?.findViewById<TextView>(R.id.summary_info_text)?.text = formatSummaryInfo(activity, it)
      view?.findViewById<TextView>(R.id.stream_debug_info_text)?.text = formatStreamDebugInfo(activity, it)
    }
    // The local user's own quality fills the summary and stream info texts, separately from the
    // list of other users.
    apertureProvider?.getQualityByUid(userId)?.observe(viewLifecycleOwner, qualityObserver!!)
  }

  private fun initData() {
    joinedUidLiveData = apertureProvider?.getSubscribedUids()
    rtcRolesLiveData = apertureProvider?.getClientRoles()?.let { roles ->
      Transformations.map(roles) { map ->
        roleLabels(activity, map)
      }
    }
    teacherIdLiveData = roomManager?.roomInfoLiveData?.let { roomInfo ->
      Transformations.map(roomInfo) { it.teacher_id }
    }
    // Seeds the local flag from the controller. If there is no controller, the flag becomes false.
    setValidStreamEnable(validStreamManager?.isStreaming() ?: false)
  }

  private fun initRecyclerView() {
    view?.findViewById<RecyclerView>(R.id.quality_list)?.layoutManager = LinearLayoutManager(activity)
    view?.findViewById<RecyclerView>(R.id.quality_list)?.adapter = qualityAdapter
    qualityAdapter.submitList(currentQualityUsers)
  }

  private fun togglePanelVisible() {
    // The list and the info container are toggled together, and the list's visibility is used as
    // the current state.
    if (view?.findViewById<RecyclerView>(R.id.quality_list)?.visibility == View.VISIBLE) {
      view?.findViewById<RecyclerView>(R.id.quality_list)?.visibility = View.GONE
      view?.findViewById<LinearLayout>(R.id.info_container)?.visibility = View.GONE
    } else {
      view?.findViewById<RecyclerView>(R.id.quality_list)?.visibility = View.VISIBLE
      view?.findViewById<LinearLayout>(R.id.info_container)?.visibility = View.VISIBLE
    }
  }

  private fun initView() {
    initRecyclerView()
    view?.findViewById<TextView>(R.id.debug_panel_button)?.apply {
      setOnClickListener {
        togglePanelVisible()
      }
      val drawable = GradientDrawable()
      drawable.setColor(Color.parseColor("#4D000000"))
      drawable.shape = GradientDrawable.OVAL
      background = drawable
    }
    view?.findViewById<Switch>(R.id.valid_stream_switch)?.isChecked = isValidStreamEnable
    view?.findViewById<Switch>(R.id.valid_stream_switch)?.setOnCheckedChangeListener { _, it ->
      setValidStreamEnable(it)
      activity?.apply {
        // Runs only while the fragment is attached to an activity. It shows a toast and then ends
        // the process with System.exit(0) after 1500 ms.
        UIUtils.displayToast(activity, (if (it) "open" else "close") + " success")
        //退出应用
        Handler().postDelayed({
          System.exit(0)
        }, 1500L)
      }
    }
    view?.findViewById<TextView>(R.id.user_info_text)!!.text = userLabel(activity, userId)
  }

  private fun setValidStreamEnable(isEnable: Boolean) {
    // Example: if the flag is false and isEnable is true, setStreamEnabled(true) is called. A
    // second call with true only reassigns the flag.
    if (isValidStreamEnable != isEnable) {
      validStreamManager?.setStreamEnabled(isEnable)
    }
    isValidStreamEnable = isEnable
  }

  /**
   * The views that hide and show act on; here that is just the panel button.
   */
  private fun getAnimTarget(): List<View?> {
    return listOf(
        view?.findViewById<TextView>(R.id.debug_panel_button),
    )
  }

  /**
   * Hiding also resets alpha to 1, so a later show starts at full opacity.
   */
  private fun resetViewState(targetList: List<View?>) {
    targetList.forEach {
      it?.visibility = View.GONE
      it?.alpha = 1.0f
    }
  }
}
