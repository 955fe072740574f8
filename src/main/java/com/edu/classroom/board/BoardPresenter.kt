/*
 * Builds and drives the classroom's drawing surfaces: one main board, an optional blackboard and
 * an optional laser cursor view. Entering the room runs init once. It sets up the global doodle
 * context from settings, creates the views and wires keyed messages, the board state field and
 * page data into them. Observers can arrive before or after the views exist: each is stored and
 * bound right away if its view exists, or bound when the view is created. Group auth updates turn
 * drawing on the main view on or off, and room exit stops the views and drops subscriptions and
 * observers.
 */
package com.edu.classroom.board

import android.content.Context
import android.os.Bundle
import com.edu.classroom.authorize.AuthLog
import com.edu.classroom.authorize.model.AuthPublisher
import com.edu.classroom.base.account.AccountConfig
import com.edu.classroom.base.config.BoardConfig
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.rx.subscribeWith
import com.edu.classroom.base.setting.ClassroomConfig
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.doodle.callback.DoodleInitializer
import com.edu.classroom.doodle.callback.DoodleRemoteService
import com.edu.classroom.doodle.callback.DoodleSaveCallback
import com.edu.classroom.doodle.callback.ViewFactory
import com.edu.classroom.doodle.model.DoodleData
import com.edu.classroom.doodle.model.initDoodleContext
import com.edu.classroom.doodle.out.DoodleContainerView
import com.edu.classroom.doodle.out.DoodleInfo
import com.edu.classroom.doodle.out.DoodleLogger
import com.edu.classroom.doodle.out.DoodleOptions
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.page.api.PageDataProvider
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.board.BoardData
import edu.drariza.common.AuthStatus
import edu.drariza.common.AuthType
import edu.drariza.common.FsmField
import edu.drariza.common.GroupAuth
import edu.drariza.common.UserAuth
import edu.drariza.page.PageData
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import okio.ByteString

/**
 * Subclasses decide through canDoodle whether the local user may draw at all. Every injected field
 * must be set before onRoomEntered is subscribed, since init reads them.
 */
abstract class BoardPresenter :
  BoardListener, CoroutineScope {

  @Inject
  lateinit var roomId: String

  @Inject
  lateinit var context: Context

  @Inject
  lateinit var settings: ClassroomConfig

  @Inject
  lateinit var accountInfo: AccountConfig

  @Inject
  lateinit var dataProvider: DoodleRemoteService

  @Inject
  lateinit var doodleLogger: DoodleLogger

  @Inject
  lateinit var doodleSender: DoodleSaveCallback

  @Inject
  lateinit var messageDispatcher: MessageDispatcher

  @Inject
  lateinit var pageManager: PageDataProvider

  @Inject
  lateinit var authorizeManager: AuthPublisher

  @Inject
  lateinit var fsmManager: MultiFieldSubscriber

  @Inject
  lateinit var boardProvider: ActionListener

  /**
   * Guards init against running twice; release never resets it, so entering again after an exit
   * creates nothing.
   */
  private var initialized = false

  /**
   * Mirrors the last board state field status, so the callback only hears about real changes.
   */
  private var boardShown = false
  private var mainView: DoodleContainerView? = null
  private var blackboardView: DoodleContainerView? = null
  private var cursorView: DoodleContainerView? = null
  private var doodleObserver: BoardViewListener? = null
  private var blackboardObserver: BoardViewListener? = null
  private var observerCallback: BoardStateListener? = null
  private var cursorObserver: BoardViewListener? = null
  /**
   * Last value pushed to the main view, so setDoodleEnable is only called when the result flips.
   */
  private var doodleEnabled = false
  private var doodleState: ViewFactory? = null
  private var blackboardState: ViewFactory? = null

  /**
   * Last board grant seen for the current user, so the grant or revoke log is written only on a
   * transition.
   */
  private var boardAuthGranted: Boolean = false

  private val mainScope = MainScope()

  override val coroutineContext: CoroutineContext
    get() = mainScope.coroutineContext

  private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

  /**
   * Playback volume is applied as the cursor pen width and reset stops the cursor; both do nothing
   * when no cursor view was created.
   */
  protected val doodleListener: PlaybackListener = object : PlaybackListener {
    override fun onVolumeChanged(width: Float) {
      cursorView?.setPenWidth(width)
    }

    override fun onReset() {
      cursorView?.stop()
    }
  }

  /**
   * If the main view does not exist yet, initDoodleViews binds this stored observer when it
   * creates the view.
   */
  override fun onEventReceived(observer: BoardViewListener) {
    doodleObserver = observer
    BoardLogger.i("init_observer")
    mainView?.apply {
      addDoodleView(this, doodleObserver)
    }
  }

  /**
   * Right after binding, the callback gets the current shown state, so it starts in sync even if
   * the state changed earlier.
   */
  override fun onEventReceivedWithExtra(observer: BoardViewListener, callback: BoardStateListener?) {
    blackboardObserver = observer
    observerCallback = callback
    BoardLogger.i("init_black_board_observer")
    blackboardView?.apply {
      addDoodleView(this, blackboardObserver)
      observerCallback?.onStateChanged(boardShown)
    }
  }

  /**
   * fromAction defers init until the Completable is subscribed, and it runs on each subscription.
   */
  override fun onRoomEntered(info: RoomInfoProvider): Completable = Completable.fromAction { init() }

  override fun onRoomStart() {
    super.onRoomStart()
  }

  override fun onRoomStop() {
    super.onRoomStop()
  }

  override fun onRoomExit(): Completable = Completable.fromAction { release() }

  private fun getConfig(): BoardConfig = ClassroomConfig2.instance.businessConfig.boardConfig

  /**
   * Pages without board data are skipped; otherwise the page id is the source and the page layout
   * becomes the record signature.
   */
  private fun applyPageData(view: DoodleContainerView?, pageData: PageData) {
    pageData.board_data?.run {
      val pageId: String = pageData.page_id
      applyBoardData(view, this, pageId, pageData.page_layout)
    }
  }

  /**
   * The current user's own entry decides their drawing rights, and a user missing from the map
   * counts as not granted. Identity display is enabled as soon as any user in the map has full
   * board auth, and disabled when none does.
   */
  private fun updateGroupAuth(groupAuth: GroupAuth) {
    val owner = accountInfo.userId.invoke()
    updateBoardAuth(groupAuth.UserAuthMap[owner])
    for ((_, user) in groupAuth.UserAuthMap) {
      if (hasBoardAuth(user)) {
        mainView?.setIdentityEnable(true)
        return
      }
    }
    mainView?.setIdentityEnable(false)
  }

  private fun setBoardShown(show: Boolean) {
    if (show != boardShown) {
      boardShown = show
      observerCallback?.onStateChanged(show)
    }
  }

  /**
   * Granted only when a board entry exists with full auth status; a null auth, map, entry or
   * status all give false.
   */
  private fun updateBoardAuth(auth: UserAuth?) {
    val info = auth?.AuthMap?.get(AuthType.AuthTypeBoard.value)
    val granted =
      info?.auth_status?.value == AuthStatus.AuthStatusFullAuth.value

    if (granted != boardAuthGranted) {
      val action = if (granted) "grant_auth" else "revoke_auth"
      val params = Bundle()
      params.putInt("type", AuthType.AuthTypeBoard.value)
      AuthLog.i(action, params)
      boardAuthGranted = granted
    }

    // Drawing needs both the board grant and the subclass's permission.
    val enable = granted && canDoodle()
    if (doodleEnabled != enable) {
      mainView?.setDoodleEnable(enable)
      doodleEnabled = enable
    }
  }

  private fun hasBoardAuth(auth: UserAuth): Boolean {
    val info = auth.AuthMap[AuthType.AuthTypeBoard.value]
    return info?.auth_status?.value == AuthStatus.AuthStatusFullAuth.value
  }

  /**
   * Null data is ignored; a non-null format overrides the record signature before the record is
   * applied.
   */
  private fun applyBoardData(view: DoodleContainerView?, data: BoardData?, source: String, format: ByteString?) {
    data?.run {
      val record: DoodleData = toPacket(this, source)
      format?.run { record.signature = this }
      view?.applyRecord(record, null)
    }
  }

  abstract fun canDoodle(): Boolean

  private fun buildDoodleContext(): DoodleInfo {
    return DoodleInfo.Builder()
      .setId(roomId)
      .setOwner(accountInfo.userId.invoke())
      .setOwnerName(accountInfo.userName.invoke())
      .build()
  }

  /**
   * Copies packet_range into tags and copy_range into scores. roomId.toLong throws
   * NumberFormatException when the room id is not numeric.
   */
  private fun toPacket(data: BoardData, source: String): DoodleData = with(DoodleData()) {
    data.packet_range.forEach { (key, value) ->
      tags.put(key, value)
    }
    data.copy_range.forEach { (key, value) ->
      scores.put(key, value)
    }
    timestamp = roomId.toLong()
    description = data.toString()
    title = data.board_id
    author = data.copy_board_id
    version = 2
    this.source = source
    this.data = data.layout
    this
  }

  /**
   * Only the main DOODLE view subscribes to group auth. The blackboard passes true as the fourth
   * argument and takes its line width from core settings; the cursor view is created with drawing
   * enabled in its options.
   */
  private fun initDoodleView(doodleView: DoodleInitializer,
                             type: BoardType = BoardType.DOODLE) {
    val context = buildDoodleContext()
    when (type) {
      BoardType.DOODLE -> {
        doodleView.init(context, dataProvider, doodleLogger, false, doodleSender, doodleState)
        subscribeAuth()
      }
      BoardType.BLACKBOARD -> {
        val options = DoodleOptions()
        options.identityEnabled = ClassroomConfig2.instance.businessConfig.boardConfig.blackboardOption
        // The !! throws if core settings return no board settings.
        options.lineWidth = CoreSettingsManager.getClassroomCoreSettings().boardSettings()!!.blackboardMode
        doodleView.init(context, dataProvider, doodleLogger, true, doodleSender, blackboardState, options)
      }
      BoardType.CURSOR -> {
        val options = DoodleOptions()
        options.doodleEnabled = true
        doodleView.init(context, dataProvider, doodleLogger, false, doodleSender, doodleState, options)
      }
    }
  }

  /**
   * The observer gets the owner id, the view and its action controller; the log line is written
   * even when no observer is bound yet.
   */
  private fun addDoodleView(doodleView: DoodleContainerView, observer: BoardViewListener?) {
    val owner = accountInfo.userId.invoke()
    val controller = doodleView.getDoodleActionController()
    val map = Bundle()
    map.putString("owner", owner)
    observer?.onViewBound(owner, doodleView, controller)
    BoardLogger.i("add_doodle_view", map)
  }

  /**
   * Uses clear rather than dispose, so the composite can take new subscriptions. The views are
   * stopped, but their references are kept.
   */
  protected open fun release() {
    mainView?.stop()
    blackboardView?.stop()
    cursorView?.stop()

    dataProvider.release()
    disposables.clear()

    blackboardState = null
    doodleState = null
    observerCallback = null
    blackboardObserver = null
    doodleObserver = null
    boardProvider.onAction()
  }

  private fun init() {
    if (initialized) return

    initialized = true

    // Views are created first, so the listeners and subscriptions below find them in place.
    initDoodleViews()

    // Null payloads are dropped, and messages for a view that was not created go nowhere.
    messageDispatcher.addKeyedListener("board", object : MessageObserver<ByteArray> {
      override fun onMessage(param: ByteArray?) {
        param?.let { mainView?.saveData(it) }
      }
    })
    messageDispatcher.addKeyedListener("trace", object : MessageObserver<ByteArray> {
      override fun onMessage(param: ByteArray?) {
        param?.let { mainView?.loadData(it) }
      }
    })
    messageDispatcher.addKeyedListener("blackboard",
      object : MessageObserver<ByteArray> {
        override fun onMessage(param: ByteArray?) {
          param?.let { blackboardView?.saveData(it) }
        }
      })
    messageDispatcher.addKeyedListener("laser_pointer",
      object : MessageObserver<ByteArray> {
        override fun onMessage(param: ByteArray?) {
          param?.let { cursorView?.loadData(it) }
        }
      })
    // The BoardOn status shows the board; the field data is applied to the blackboard with its
    // board id as source and no signature.
    fsmManager.subscribeSingle<CommonFieldData<BoardData>>("BoardManagerImpl", "board") { message ->
      if (message != null) {
        setBoardShown(message.status == FsmField.FieldStatus.BoardOn)
        applyBoardData(blackboardView, message.data, message.data.board_id, null)
      }
    }
    // The subscription is held in disposables, so release stops page updates.
    pageManager.getPageData().subscribeWith(disposables) {
      applyPageData(mainView, it)
    }
  }

  private fun subscribeAuth() {
    authorizeManager.observeGroupAuth().subscribeWith(disposables) {
      updateGroupAuth(it)
    }
  }

  private fun initDoodleViews() {
    // The !! throws if board settings are missing.
    val boardSettings = CoreSettingsManager.getClassroomCoreSettings().boardSettings()!!
    val bitmapRender = boardSettings.enableAnimation
    // The laser cursor needs both the config showBorder flag and the settings enableSound flag.
    val configEnableLaserCursor = getConfig().showBorder && boardSettings.enableSound
    val configBoardStrokePlan = boardSettings.retryLimit
    val configLaserCursorWidth = boardSettings.scaleFactor.toFloat()
    val configLaserCursorShowTime = boardSettings.maxWidth.toInt()

    // The global doodle context is filled in before any view is constructed below.
    context.initDoodleContext {
      isVelocityEnabled = bitmapRender

      isPressureEnabled = getConfig().enabled

      strokeScale = getConfig().lineSpacing
      eraserScale = getConfig().fontScale

      font = getConfig().typeface

      isSmoothEnabled = getConfig().autoScroll

      isEraserEnabled = configEnableLaserCursor
      this.maxWidth = configLaserCursorWidth
      this.duration = configLaserCursorShowTime
      this.minWidth = configBoardStrokePlan
    }

    // The main view is always created and bound with whatever observer has been stored so far.
    val doodleView = DoodleContainerView(context)
    addDoodleView(doodleView, doodleObserver)
    initDoodleView(doodleView)
    mainView = doodleView

    // The blackboard exists only when showShadow is set; otherwise its messages and state data are
    // ignored.
    if (getConfig().showShadow) {
      val blackboardView = DoodleContainerView(context)
      addDoodleView(blackboardView, blackboardObserver)
      initDoodleView(blackboardView, BoardType.BLACKBOARD)
      this.blackboardView = blackboardView
    }

    // The cursor view exists only when the laser cursor is enabled, which also makes
    // doodleListener a no-op otherwise.
    if (configEnableLaserCursor) {
      val cursorView = DoodleContainerView(context)
      addDoodleView(cursorView, cursorObserver)
      initDoodleView(cursorView, BoardType.CURSOR)
      this.cursorView = cursorView
    }
  }

  /**
   * Same store-then-bind pattern as the other observers, for the cursor view.
   */
  override fun onEventCompleted(observer: BoardViewListener) {
    cursorObserver = observer
    BoardLogger.i("init_cursor_board_observer")
    cursorView?.apply {
      addDoodleView(this, cursorObserver)
    }
  }
}
