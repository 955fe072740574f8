/*
 * Dagger component for the classroom scope that builds on BaseComponent's bindings and adds its
 * own through the builder: room, user and app id strings told apart by @Named, plus scene and
 * client type. It declares no accessors beyond those it inherits from ServiceProvider2.
 */
package com.edu.classroom.core

import com.edu.classroom.base.di.ClassroomScope
import dagger.BindsInstance
import dagger.Component
import edu.drariza.common.ClientType
import javax.inject.Named

/**
 * 课堂级共享中间层组件（base, 教室级别），定义课堂级别的共享信息
 */
@ClassroomScope
@Component(dependencies = [com.edu.classroom.base.di.BaseComponent::class])
interface ClassroomBaseComponent : ServiceProvider2 {

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun setRoomId(@Named("roomId") roomId: String): Builder

        @BindsInstance
        fun setUserId(@Named("userId") userId: String): Builder

        @BindsInstance
        fun setAppId(@Named("appId") appId: String): Builder

        @BindsInstance
        fun setScene(scene: Scene): Builder

        @BindsInstance
        fun setClientType(clientType: ClientType): Builder

        /**
         * Dependencies
         */
        fun setBaseDependencies(baseComponent: com.edu.classroom.base.di.BaseComponent): Builder

        fun build(): ClassroomBaseComponent
    }
}
