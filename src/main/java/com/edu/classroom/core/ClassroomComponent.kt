/*
 * Dagger component scoped to one classroom. It depends on BaseComponent and exposes services
 * through ServiceProvider2. Its builder binds the room id, client type, session id, scene tag and
 * scene as instances, with the scene tag bound under the name appId.
 */
package com.edu.classroom.core

import com.edu.classroom.base.di.BaseComponent
import com.edu.classroom.base.di.ClassroomScope
import dagger.BindsInstance
import dagger.Component
import edu.drariza.common.ClientType
import javax.inject.Named

@ClassroomScope
@Component(dependencies = [BaseComponent::class])
interface ClassroomComponent : ServiceProvider2 {

    @Component.Builder
    interface Builder {
        fun baseComponent(baseComponent: BaseComponent): Builder
        @BindsInstance
        fun roomId(@Named("room_id") roomId: String): Builder
        @BindsInstance
        fun clientType(clientType: ClientType): Builder
        @BindsInstance
        fun sessionId(@Named("sessionId") sessionId: String): Builder
        @BindsInstance
        fun sceneTag(@Named("appId") sceneTag: String): Builder
        @BindsInstance
        fun scene(scene: Scene): Builder
        fun build(): ClassroomComponent
    }
}
