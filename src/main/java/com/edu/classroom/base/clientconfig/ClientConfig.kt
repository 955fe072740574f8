/*
 * Holds the client's settings. They are set through a DSL Builder, whose build() throws
 * IllegalArgumentException on the first required value that is missing, blank or not positive.
 * Device and install ids are kept as provider functions, and only clientType can be changed after
 * building.
 */
package com.edu.classroom.base.clientconfig

import com.edu.classroom.base.config.ClassroomConfigDsl
import edu.drariza.common.ClientType

class ClientConfig private constructor(builder: Builder) {
  val aid: Int = builder.aid
  val debuggable: Boolean = builder.debuggable
  /**
   * A function rather than a string, so each caller gets the value the provider returns at the
   * time of the call.
   */
  val deviceId: () -> String = builder._deviceId
  val installId: () -> String = builder._installId
  val appVersionCode: Int = builder.appVersionCode
  val sdkVersion: Int = builder.sdkVersion
  val appKey: String = builder.appKey
  val fPID: Int = builder.fPID
  val channel: String = builder.channel
  /**
   * The only mutable property, so it can change after the config is built.
   */
  var clientType: ClientType = builder.clientType
  /** How the playback's video fits its view: 1 fills it, anything else fits the whole frame. */
  val scaleType: Int = builder.scaleType
  /** The scene template's code, named in the scene classroom's logs (see sceneName). */
  val sceneType: Int = builder.sceneType

  @ClassroomConfigDsl
  class Builder {
    var aid: Int = 0
    var debuggable: Boolean = false
    /**
     * lateinit so build() can tell, through isInitialized, that no provider was ever set.
     */
    lateinit var _deviceId: () -> String
    lateinit var _installId: () -> String
    var appVersionCode: Int = 0
    var sdkVersion: Int = 0
    var appKey: String = ""
    var fPID: Int = 0
    var channel: String = ""
    var clientType: ClientType = ClientType.ClientTypeStudentNormal
    /**
     * scaleType, sceneType, sdkVersion, debuggable and clientType are not checked by build(), so
     * their defaults go through.
     */
    var scaleType: Int = 0
    var sceneType: Int = 0

    fun setDeviceIdProvider(block: () -> String) {
      _deviceId = block
    }

    fun setInstallIdProvider(block: () -> String) {
      _installId = block
    }

    fun build(): ClientConfig {
      // The defaults fail these checks, so a builder with only aid set throws "deviceId is
      // required", the first failed check.
      if (aid <= 0) throw IllegalArgumentException("aid is required")
      if (!::_deviceId.isInitialized) throw IllegalArgumentException("deviceId is required")
      if (!::_installId.isInitialized) throw IllegalArgumentException("installId is required")
      if (appVersionCode <= 0) throw IllegalArgumentException("appVersion is required")
      if (appKey.isBlank()) throw IllegalArgumentException("appKey is required")
      if (fPID <= 0) throw IllegalArgumentException("fPID is required")
      if (channel.isBlank()) throw IllegalArgumentException("channel is required")
      return ClientConfig(this)
    }
  }
}
