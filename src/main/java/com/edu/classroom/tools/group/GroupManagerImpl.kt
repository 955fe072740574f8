/*
 * Fetches the current student's group after the room is entered and pushes each successful result
 * to a PublishSubject. onRoomEntered starts a delayed fetch only when the user info says a group
 * exists. An empty or failed response schedules one more attempt with retry off, so each entry
 * makes at most two requests. onRoomExit clears the shared CompositeDisposable, which cancels
 * pending timers and requests.
 */
package com.edu.classroom.tools.group

import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.common.UserGroupInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named

/**
 * 获取当前学生的分组信息
 */
class GroupManagerImpl @Inject constructor(private val repo: GroupRepository,
                                           @Named
                                           private val roomId: String
) : GroupManager {

  private val tag = "GroupManagerImpl"

  // 延时重新请求用户分组信息
  private fun fetchGroupInfoDelay(delay: Long, needRetry: Boolean) {
    // The timer is kept in disposables, so a room exit before it fires also cancels the fetch.
    disposables.add(Observable.timer(delay, TimeUnit.MILLISECONDS)
        .subscribe({
          GroupLogger.debug("$tag#getGroupInfoDelay, get group info after delay $delay ms.")
          fetchGroupInfo(needRetry)
        }, {
          GroupLogger.error("$tag#getGroupInfoDelay, start delay timer error", it)
        }))
  }

  private fun fetchGroupInfo(needRetry:Boolean) {
    RxUtils.subscribe(
        RxUtils.applySchedulers(repo.fetchUserRoomGroup(roomId)),
        disposables, {
            // A response without group_info counts as a failure, just like an error. Example: the
            // first request fires 500 ms after entry, and if it comes back empty a second one
            // fires 1000 ms after that response with needRetry false.
            if (it.group_info == null) {
                if (needRetry) {
                    fetchGroupInfoDelay(1000L, false)
                }
                GroupLogger.debug("$tag#getGroupInfo fail, need retry : $needRetry , error tips : ${it.err_tips}")
            } else {
                groupInfoSubject.onNext(it.group_info)
                GroupLogger.debug("$tag#getGroupInfo success, current group info : ${it.group_info}")
            }
        }, {
            if (needRetry){
                fetchGroupInfoDelay(1000L, false)
            }
            GroupLogger.error("$tag#getGroupInfo fail, need retry : $needRetry", it)
        })
  }

  private val disposables = CompositeDisposable()
  /**
   * clear rather than dispose keeps the composite usable, so later work can still be added to it.
   */
  private fun clearDisposables() {
    disposables.clear()
  }

  /**
   * A PublishSubject replays nothing, so subscribers miss group info emitted before they
   * subscribe.
   */
  private val groupInfoSubject: PublishSubject<UserGroupInfo> = PublishSubject.create()

  override fun getGroupInfoSubject(): PublishSubject<UserGroupInfo> {
    return groupInfoSubject
  }

  override fun onRoomStart() {
    super.onRoomStart()
  }

  override fun onRoomStop() {
    super.onRoomStop()
  }

  override fun onRoomExit(): Completable {
    return Completable.fromAction {
      clearDisposables()
    }
  }

  override fun onRoomEntered(result: RoomInfoProvider): Completable {
    return Completable.fromAction {
      // 只有用户存在分组信息的时候去拉取分组
      if (result.userInfo?.exist_group == true){
        fetchGroupInfoDelay(500L, true)
      }
    }
  }

}
