/*
 * Keeps the current user's group assignment in a LiveData that is fed by a GroupManager subject.
 * It also ranks and names group statistics against that assignment. observeGroupInfo has to run
 * before lookups such as isCurrentGroup, getRankDelta and showGroupTip can find anything. Until
 * then, and after clearGroupInfo, those lookups return false or null, or do nothing. isInGroup is
 * the exception: it reads the room service instead of the held value.
 */
package com.bytedance.ep.m_classroom.group

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.core.RoomComponentHolder
import com.bytedance.ep.m_classroom.utils.ClassroomPrefs
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.LogHelper
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.room.RoomService
import com.edu.classroom.tools.group.GroupManager
import edu.drariza.common.GroupType
import edu.drariza.common.UserGroupInfo
import edu.drariza.vote.GroupStatistic
import io.reactivex.disposables.Disposable

object GroupInfoHolder {

  private var groupSubscription: Disposable? = null

  private val groupInfoData = MutableLiveData<UserGroupInfo?>(null)
  private val groupInfoLive: LiveData<UserGroupInfo?> = groupInfoData

  val groupInfo: LiveData<UserGroupInfo?>
    get() = groupInfoLive

  val isInGroup: Boolean
    get() {
      // Because this reads the room user info and not groupInfo, it can be true before any group
      // info arrives. A missing core, service or value gives false.
      val roomService = RoomComponentHolder.core?.getServices()?.get(RoomService::class.java) as? RoomService
      return roomService?.roomUserBaseInfoLiveData?.value?.exist_group == true
    }

  val hasGroupInfo: Boolean get() = groupInfoLive.value != null

  fun clearGroupInfo() {
    groupSubscription?.dispose()
    groupSubscription = null
    // This uses setValue, so it must run on the main thread. Observers then see null, and every
    // lookup here treats the user as ungrouped.
    groupInfoData.value = null
  }

  private fun handleError(throwable: Throwable) {
    EnsureManager.ensureNotReachHere(throwable)
  }

  private fun assignGroupInfo(userGroupInfo: UserGroupInfo) {
    groupInfoData.value = userGroupInfo
    LogHelper.debug("GroupDebug", "On group information assigned, info -> $userGroupInfo")
  }

  /**
   * 获取组的显示名称，当前组的名称带后缀
   */
  fun getDisplayName(statistic: GroupStatistic): String {
    return if (isOwnGroup(statistic)) {
      // The own group gets the rank name, a space and the suffix resource; any other group gets
      // the rank name alone.
      getOwnGroupTitle(statistic.group_name)
    } else {
      getRankName(statistic.group_name)
    }
  }

  /**
   * 获取正确率
   */
  fun getRightPercentValue(statistic: GroupStatistic): Int {
    val rightPercent = statistic.right_percent
    return parsePercent(rightPercent)
  }

  /**
   * 解析正确率
   */
  fun parsePercent(rightPercent: String): Int {
    val percentage = rightPercent.toFloatOrNull()
    // The result is in tenths of a percent, clamped to 0..1000. For example, "87.56" becomes 875,
    // "120" becomes 1000, and "-3" or unparsable text becomes 0.
    return Math.min(1000, Math.max(0, (percentage ?: 0F).times(10).toInt()))
  }

  fun observeGroupInfo(groupManager: GroupManager) {
    // Each emitted UserGroupInfo replaces the held value through setValue, so the subject must
    // emit on the main thread. Errors go to handleError.
    groupSubscription = groupManager.getGroupInfoSubject().subscribe(
      { userGroupInfo ->
        assignGroupInfo(userGroupInfo)
      },
      {
        handleError(it)
      }
    )
  }

  fun getOwnGroupTitle(groupName: String): String {
    return getRankName(groupName) + " " + AppHolder.applicationContext.getString(
        ClassroomResources.StringRes.ownGroupSuffix
    )
  }

  fun getRankName(groupName: String): String {
    val name = AppHolder.applicationContext.getString(
        ClassroomResources.StringRes.rankName,
      groupName
    )
    return name
  }

  /**
   * 是否是当前组别
   */
  fun isOwnGroup(groupStatistic: GroupStatistic): Boolean {
    return isCurrentGroup(groupStatistic.group_id)
  }

  /**
   * 是否是当前组别
   */
  fun isCurrentGroup(groupId: String?): Boolean {
    val currentGroupInfo = groupInfoLive.value ?: return false
    // Returns false whenever no group info is assigned, even for a null groupId.
    return groupId == currentGroupInfo.group_id
  }

  /**
   * 获取某个组与当前组的正确率差值
   */
  fun getRankDelta(groupId: String?, groupStatisticList: List<GroupStatistic>?): Int? {
    // Returns null only when no own group is known. For example, own 600 and target 750 give 150.
    val myGroupId = groupInfoLive.value?.group_id ?: return null
    var rightPercent = 0
    var targetPercent = 0
    groupStatisticList?.forEach {
      val percentage = parsePercent(it.right_percent)
      // If groupId equals the own group id, both percents are set alike, so the delta is 0; a
      // group absent from the list counts as 0.
      if (it.group_id == myGroupId) {
        rightPercent = percentage
      }
      if (it.group_id == groupId) {
        targetPercent = percentage
      }
    }
    return targetPercent - rightPercent
  }

  /**
   * 显示分组的提示，每个房间只显示一次
   */
  fun showGroupTip(context: Context?, roomId: String) {
    context ?: return
    val loginUserId = ClassroomConfig2.instance.accountInfo.userId()
    val groupInfo = groupInfoLive.value ?: return
    val groupName = groupInfo.group_name
    val groupId = groupInfo.group_id
    // The tip needs a non-empty group of class type that belongs to the logged-in user. The pref
    // flag is keyed by room and user, so the tip shows once for each pair.
    if (groupName.isNotEmpty() && groupId.isNotEmpty() &&
      groupInfo.group_type === GroupType.GroupTypeClass && groupInfo.user_id == loginUserId &&
      !ClassroomPrefs.isAssignedGroupToastShown(roomId, loginUserId)
    ) {
      ToastUtils.showToast(
          context,
        context.getString(
          ClassroomResources.StringRes.assignedGroupTip,
          getRankName(groupName)
        )
      )
      ClassroomPrefs.markAssignedGroupToastShown(roomId, loginUserId)
    }
  }

  /**
   * 获取是否排在所有组前面
   */
  fun isTopPercent(
    groupId: String?,
    groupStatisticList: List<GroupStatistic>?
  ): Boolean {
    if (groupStatisticList == null) {
      return false
    }
    var rightPercent = 0
    var maxPercent = 0
    groupStatisticList.forEach {
      val percentage = parsePercent(it.right_percent)
      if (it.group_id == groupId) {
        rightPercent = percentage
      }
      maxPercent = Math.max(maxPercent, percentage)
    }
    // maxPercent starts at 0 and ties count as top. An empty list therefore returns true, and a
    // groupId missing from the list is top only when every group is at 0.
    return rightPercent == maxPercent
  }
}
