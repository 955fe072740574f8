/*
 * Describes a classroom template container: scene type, classroom fragment, component configs and
 * fragments per child id, a live flag, and component descriptors.
 */
package com.drariza.scene.teach.template

import com.drariza.scene.base.fragment.SceneComponentFragment
import com.drariza.scene.teach.fragment.SceneClassroomFragment

interface SceneTemplateContainer {

    /**
     * 获取场景类型
     */
    val sceneType: Int

    val classroomFragment: SceneClassroomFragment

    fun getComponent(childId: Int): BlockConfig<*>

    fun getComponentFragment(childId: Int): SceneComponentFragment

    /**
     * 设置当前场景是否为直播
     */
    fun setLive(isLive: Boolean)

    val descriptors: Map<Int, ComponentDef<*>>

}
