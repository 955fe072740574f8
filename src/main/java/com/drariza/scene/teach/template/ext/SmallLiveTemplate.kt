/*
 * Defines standard template 2 with the containerConfig builder, using the small layout for both
 * live and playback. Only the classroom fragment and the mask variant differ between the two.
 */
package com.drariza.scene.teach.template.ext

import com.drariza.scene.teach.TeachResources
import com.drariza.scene.teach.fragment.live.LiveSceneClassroomFragment
import com.drariza.scene.teach.fragment.playback.PlaybackSceneClassroomFragment
import com.drariza.scene.teach.template.TemplateConfig
import com.drariza.scene.teach.template.ext.ContainerTemplates.maskTemplate
import com.drariza.scene.teach.template.ext.ContainerTemplates.maskPlaybackTemplate
import com.drariza.scene.teach.template.ext.ContainerTemplates.leftContainerTemplate
import com.drariza.scene.teach.template.containerConfig

/**
 * 直播标准模板(直播 小班模板-2)
 */
internal open class SmallLiveTemplate : TemplateConfig(TemplateIds.SMALL_LIVE.templateId, containerConfig {

    /**
     * Two components here, mask and left container, with no teacher pull view.
     */
    configureLive {

        classroomLayoutId = TeachResources.LayoutIds.SMALL_LAYOUT

        // Builds a new LiveSceneClassroomFragment around the container provider.
        classroomFragmentCreator = { containerProvider, context -> LiveSceneClassroomFragment(containerProvider) }

        desc = "小班模板-2"

        components = (setOf(
            maskTemplate(TeachResources.ViewIds.MASK),
            leftContainerTemplate(TeachResources.ViewIds.LEFT_CONTAINER)))

    }

    /**
     * Same layout as live, so the mask and left container view ids must resolve in it.
     */
    configurePlayback {

        classroomLayoutId = TeachResources.LayoutIds.SMALL_LAYOUT

        classroomFragmentCreator = { containerProvider, context -> PlaybackSceneClassroomFragment(containerProvider) }

        // The playback description matches the live one.
        desc = "小班模板-2"

        // The mask becomes the playback variant, and the left container is unchanged.
        components = (setOf(
            maskPlaybackTemplate(TeachResources.ViewIds.MASK),
            leftContainerTemplate(TeachResources.ViewIds.LEFT_CONTAINER)
        ))

    }

})
