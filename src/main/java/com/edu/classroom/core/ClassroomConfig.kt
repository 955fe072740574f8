/*
 * Validates builder input and builds the dependency-injection component for one classroom session
 * during construction. Builder.build checks that roomId, clientType and scene were set, defaults
 * extra to an empty map, and passes itself to the private constructor. The constructor copies the
 * builder fields, then createComponent chooses a component by scene; for Live it also branches on
 * whether the client is the normal teacher type. Only scene, clientType and component are public.
 */
package com.edu.classroom.core

import com.edu.classroom.base.di.BaseComponent
import edu.drariza.common.ClientType

@Suppress("unused")
class ClassroomConfig private constructor(builder: Builder) {

    private val roomId: String = builder.roomId
    val scene: Scene = builder.scene
    val clientType: ClientType = builder.clientType
    private val timeout: Long = builder.timeout
    private val sceneTag: String? = builder.sceneTag
    private val extra: Map<String, String> = builder.extra
    /**
     * Built during construction, so any failure in component creation surfaces from
     * Builder.build().
     */
    val component: ServiceProvider2 = createComponent(builder)

    private fun createComponent(builder: Builder): ServiceProvider2 {
        val roomId: String = builder.roomId
        val clientType = builder.clientType
        val sessionId = builder.sessionId
        val scene = builder.scene
        val timeout = builder.timeout
        // A null sceneTag becomes an empty string, so sceneTag() always receives a non-null
        // String.
        val sceneTag = builder.sceneTag ?: ""
        // The when is used as an expression over Scene, so it must be exhaustive; a new Scene
        // entry will not compile until it is handled here.
        return when (scene) {
            // ClientTypeTeacherNormal gets ClassroomComponent3, and every other Live client type
            // gets DaggerLiveClassroomComponent, with identical bindings.
            Scene.Live -> if (clientType == ClientType.ClientTypeTeacherNormal) {
                ClassroomComponent3.builder()
                        .baseComponent(BaseComponent.baseComponent)
                        .roomId(roomId)
                        .clientType(clientType)
                        .sessionId(sessionId)
                        .scene(scene)
                        .sceneTag(sceneTag)
                        .build()
            } else {
                DaggerLiveClassroomComponent.builder()
                        .baseComponent(BaseComponent.baseComponent)
                        .roomId(roomId)
                        .clientType(clientType)
                        .sessionId(sessionId)
                        .scene(scene)
                        .sceneTag(sceneTag)
                        .build()
            }
            // The record component is built through ClassroomComponent4's builder; its graph takes
            // the "appId" binding as the room id, as the live components' builders do.
            Scene.Record -> {
                // Passes roomId to both setRoomId and setAppId, and passes sessionId as the user
                // id; sceneTag is not passed.
                DaggerClassroomComponent.builder()
                        .setBaseDependencies(BaseComponent.baseComponent)
                        .setRoomId(roomId)
                        .setAppId(roomId)
                        .setUserId(sessionId)
                        .setClientType(clientType)
                        .setScene(scene)
                        .build()
            }
            Scene.Playback -> {
                // Passes the builder's timeout as the playback id, so the default timeout of 0
                // yields a playback id of 0.
                ClassroomComponent2.newBuilder()
                        .setBaseDependencies(BaseComponent.baseComponent)
                        .setRoomId(roomId)
                        .setClientType(clientType)
                        .setUserId(sessionId)
                        .setScene(scene)
                        .setPlaybackId(timeout)
                        .build()
            }
        }
    }


    /**
     * Filled by the caller, usually inside buildClassroomConfig's lambda. sessionId, timeout and
     * sceneTag have defaults; roomId, scene and clientType must be set.
     */
    class Builder {
        lateinit var roomId: String
        lateinit var scene: Scene
        lateinit var clientType: ClientType
        var sessionId: String = ""
        /**
         * Within createComponent, this is used only for Playback, as the playback id.
         */
        var timeout: Long = 0
        var sceneTag: String? = ""
        lateinit var extra: Map<String, String>

        fun build(): ClassroomConfig {
            // Each require throws IllegalArgumentException with its message; the checks run in the
            // order roomId, clientType, scene.
            require(this::roomId.isInitialized) {
                "room id must be not null"
            }
            require(this::clientType.isInitialized) {
                "client type must be not null"
            }
            require(this::scene.isInitialized) {
                "scene must be not null"
            }

            // extra is optional. An unset map becomes emptyMap() so that the constructor's read of
            // builder.extra does not throw UninitializedPropertyAccessException.
            if (!this::extra.isInitialized) {
                extra = emptyMap()
            }

            return ClassroomConfig(this)
        }
    }
}
