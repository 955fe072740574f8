/*
 * Defines standard template 1 with the containerConfig builder. Live and playback share the big
 * triple layout but get different classroom fragments and component sets.
 */
package com.drariza.scene.teach.template.ext

import com.drariza.scene.teach.TeachResources
import com.drariza.scene.teach.fragment.live.LiveSceneClassroomFragment
import com.drariza.scene.teach.fragment.playback.PlaybackSceneClassroomFragment
import com.drariza.scene.teach.template.TemplateConfig
import com.drariza.scene.teach.template.ext.ContainerTemplates.maskTemplate
import com.drariza.scene.teach.template.ext.ContainerTemplates.maskPlaybackTemplate
import com.drariza.scene.teach.template.ext.ContainerTemplates.teacherPullTemplate
import com.drariza.scene.teach.template.ext.ContainerTemplates.leftContainerTemplate
import com.drariza.scene.teach.template.containerConfig

/**
 * 直播标准模板(直播 大班三分屏模板-1)
 */
internal open class BigTripleLiveTemplate : TemplateConfig(TemplateIds.BIG_TRIPLE_LIVE.templateId, containerConfig {
    /**
     * The live side pairs the layout with a fragment factory that wraps the container provider in
     * a LiveSceneClassroomFragment.
     */
    configureLive {

        classroomLayoutId = TeachResources.LayoutIds.BIG_TRIPLE_LAYOUT

        classroomFragmentCreator = { containerProvider, context -> LiveSceneClassroomFragment(containerProvider) }

        desc = "大班三分屏模板-1"

        // Three components, each bound to its view id: mask, teacher pull view and left container.
        components = (setOf(
            maskTemplate(TeachResources.ViewIds.MASK),
            teacherPullTemplate(TeachResources.ViewIds.TEACHER_VIEW),
            leftContainerTemplate(TeachResources.ViewIds.LEFT_CONTAINER)))

    }

    /**
     * The playback side reuses the same layout id, so the view ids above must exist in it for both
     * scenes.
     */
    configurePlayback {

        classroomLayoutId = TeachResources.LayoutIds.BIG_TRIPLE_LAYOUT

        classroomFragmentCreator = { containerProvider, context -> PlaybackSceneClassroomFragment(containerProvider) }

        desc = "大班三分屏回放模板-1"

        // Playback swaps in the playback mask variant and drops the teacher pull view, leaving two
        // components.
        components = (setOf(
            maskPlaybackTemplate(TeachResources.ViewIds.MASK),
            leftContainerTemplate(TeachResources.ViewIds.LEFT_CONTAINER)
        ))

    }
})
