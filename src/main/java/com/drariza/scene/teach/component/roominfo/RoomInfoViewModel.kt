/*
 * Backs the room-info panel with three observable streams: the room name pushed by room-field
 * update events, the room info held by the room manager, and a student list fetched on demand. A
 * listener is registered with the room manager at construction and removed in onCleared, so
 * updates stop once the view model is cleared. Each student-list query is subscribed at once and
 * its disposable is handed to the base class collection.
 */
package com.drariza.scene.teach.component.roominfo

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.drariza.scene.base.extension.asLiveData
import com.drariza.scene.base.viewmodel.SceneComponentViewModel
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.core.ClassroomConfig
import com.edu.classroom.room.RoomHintListener
import com.edu.classroom.user.api.RoomUserController
import edu.drariza.common.AutoCloseRoomHintInfo
import edu.drariza.common.RoomFieldType
import edu.drariza.common.RoomInfo
import edu.drariza.room.UpdateRoomFieldInClassInfo
import edu.drariza.student.list.ExtraDataType
import edu.drariza.student.list.FilterOptions
import edu.drariza.student.list.FilterRules
import edu.drariza.student.list.FilterRulesRelation
import edu.drariza.student.list.GetStudentListByRulesResponse
import edu.drariza.student.list.SortOptions
import edu.drariza.student.list.SortOrder
import edu.drariza.student.list.SortRules
import io.reactivex.functions.Consumer

class RoomInfoViewModel(
  dependencyProvider: ClassroomConfig,
  config: ClassroomConfigBundle
) : SceneComponentViewModel(dependencyProvider, config) {

  /**
   * Construction throws NullPointerException if the services registry has no RoomUserController or
   * returns another type.
   */
  private val userService: RoomUserController =
    (dependencyProvider.component.getServices().get(RoomUserController::class.java) as? RoomUserController)!!

  private val roomFieldsData: MutableLiveData<Map<RoomFieldType, String>> = MutableLiveData()
  val roomFields: LiveData<Map<RoomFieldType, String>> = roomFieldsData.asLiveData()

  private val studentListData: MutableLiveData<StudentListInfo> = MutableLiveData()
  val studentList: LiveData<StudentListInfo> = studentListData.asLiveData()

  private val roomFieldListener: RoomHintListener = object : RoomHintListener {
    override fun onUpdateRoomField(updateInfo: UpdateRoomFieldInClassInfo) {
      val fieldsMap = mutableMapOf<RoomFieldType, String>()
      // The update map is keyed by the enum ordinal, not the enum. Each event publishes a new map
      // holding only the room name, and an event without a name entry publishes nothing.
      updateInfo.room_field_map[RoomFieldType.RoomFieldTypeRoomName.ordinal]?.let { roomName ->
        fieldsMap[RoomFieldType.RoomFieldTypeRoomName] = roomName
        // setValue has to run on the main thread, unlike the postValue used for the student list.
        roomFieldsData.setValue(fieldsMap)
      }
    }

    override fun onAutoCloseRoomHint(message: AutoCloseRoomHintInfo) {}
  }

  val roomInfo: LiveData<RoomInfo>
    get() = roomManager.roomInfoLiveData

  init {
    roomManager.addRoomFlowListener(roomFieldListener)
  }

  override fun onCleared() {
    roomManager.removeRoomFlowListener(roomFieldListener)
    super.onCleared()
  }

  @SuppressLint("CheckResult")
  fun refreshStudentList(limit: Int) {
    val filterRules = listOf(FilterRules(FilterOptions.FilterOptionsOnline, false, ""))
    // The query sorts by latest enter time, newest first, and asks for the online-user count as
    // extra data. limit is passed through unchanged.
    val sortRules = listOf(SortRules(SortOptions.SortOptionsLatestEnterTime, SortOrder.SortOrderDesc))
    val extraData = listOf(ExtraDataType.ExtraDataTypeOnlineUserCount)
    val disposable = userService.queryStudentListByRules(
      filterRules, 
      sortRules, 
      limit, 
      FilterRulesRelation.FilterRulesRelationAND, 
      extraData
    ).subscribe(Consumer<GetStudentListByRulesResponse> { response ->
      // 解析extra_data_list以获取在线用户数
      var onlineUserCount = 0
      // The first matching extra entry wins. If none is present the count stays 0, so an empty
      // extra_data_list yields StudentListInfo(users, 0).
      for (extraData in response.extra_data_list) {
        if (extraData.extra_data_type == ExtraDataType.ExtraDataTypeOnlineUserCount) {
          onlineUserCount = extraData.count
          break
        }
      }
      // No scheduler is set on the query, so postValue lets the response arrive on any thread.
      studentListData.postValue(StudentListInfo(response.user_list_info, onlineUserCount))
    }, ErrorIgnoringConsumer.instance)
    disposables.add(disposable)
  }

  /**
   * This is the query's error handler. Each error is cast to Throwable and passed to an empty
   * onError, so a failed query leaves studentList unchanged.
   */
  private class ErrorIgnoringConsumer<T>() : Consumer<T> {
    override fun accept(t: T) {
      onError(t as Throwable)
    }

    open fun onError(e: Throwable) {}

    companion object {
      val instance = ErrorIgnoringConsumer<Any?>()
    }
  }
}
