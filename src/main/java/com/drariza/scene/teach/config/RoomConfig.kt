/*
 * Holds per-room settings derived from the entry data and the server config bundle, and keeps the
 * current instance in a process-wide holder. initialize must run before getInstance, and
 * applyServerConfig must run before serverConfig is read, since both are lateinit.
 */
package com.drariza.scene.teach.config

import com.drariza.scene.teach.RoomEventListener
import com.drariza.scene.teach.log.TeachLog
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.ui.framework.config.UiConfig

class RoomConfig constructor(val enterRoomData: EnterRoomData) {
  var templateId: Int = 0
    private set

  lateinit var serverConfig: RoomServerConfig

  private fun createDefaultUiConfig(): UiConfig {
    return UiConfig(1, null)
  }

  fun applyServerConfig(config: ClassroomConfigBundle?) {
    // If the "layout" entry exists but is not a UiConfig, this throws ClassCastException. A null
    // bundle or a missing entry falls back to the default UiConfig.
    val uiConfig = config?.moduleConfigs?.get("layout") as UiConfig?
    TeachLog.i("server templateID: ${uiConfig?.templateId}")
    val finalUiConfig = uiConfig ?: createDefaultUiConfig()
    this.serverConfig = RoomServerConfig(finalUiConfig.templateId)
    applyLayoutConfig()
    TeachLog.d("uiConfig templateID: ${finalUiConfig.templateId}, templateId: $templateId")
  }

  private fun applyLayoutConfig() {
    // A custom template id overrides the server one: customTemplateId 3 with server id 5 gives 3,
    // and null gives 5.
    templateId = enterRoomData.customTemplateId ?: serverConfig.templateId
  }

  class RoomServerConfig(
    var templateId: Int = 0
  )

  companion object {
    private lateinit var INSTANCE: RoomConfig

    private var inited: Boolean = false

    private var roomCallback: RoomEventListener? = null

    @JvmStatic
    fun getInstance(): RoomConfig {
      // Throws UninitializedPropertyAccessException if initialize has not been called.
      return INSTANCE
    }

    private fun setInstance(roomConfig: RoomConfig) {
      INSTANCE = roomConfig
    }

    fun getRoomCallback(): RoomEventListener? = roomCallback

    fun setRoomCallback(roomCallback: RoomEventListener?) {
      this.roomCallback = roomCallback
    }

    fun setInited(inited: Boolean) {
      this.inited = inited
    }

    fun initialize(roomConfig: RoomConfig) {
      setInstance(roomConfig)
      setInited(true)
    }
  }
}
