/*
 * Carries the parameters for entering a room. source is declared in the body, so it stays out of
 * equals, hashCode and copy, and toString omits both it and reEnterFirst.
 */
package com.drariza.scene.teach.config

import com.edu.classroom.core.Scene
import edu.drariza.common.ClientType

data class EnterRoomData(
  val roomId: String,
  val userId: String,
  val coreScene: Scene,
  // 自定义模版id
  val customTemplateId: Int? = null,
  val clientType: ClientType,
  val openFrontCamera: Boolean = true,
  // 是否直接重进（ClassroomEntry.enterRoom 传入）
  val reEnterFirst: Boolean = false
) {
  val source: String = "scene_sdk"

  override fun toString(): String {
    return "EnterRoomData(roomId=$roomId, userId=$userId, coreScene=$coreScene, sceneType=$customTemplateId,openFrontCamera=$openFrontCamera, clientType=$clientType)"
  }
}
