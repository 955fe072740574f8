package com.drariza.scene.teach.template.ext

import com.drariza.scene.teach.TeachResources
import com.drariza.scene.teach.fragment.live.LiveSceneClassroomFragment
import com.drariza.scene.teach.fragment.playback.PlaybackSceneClassroomFragment
import com.drariza.scene.teach.template.TemplateConfig
import com.drariza.scene.teach.template.containerConfig

/**
 * 直播标准模板(直播 大班三分屏模板-1)
 */
internal open class BigTripleLiveTemplate : TemplateConfig(TemplateIds.BIG_TRIPLE_LIVE.templateId, containerConfig {
    /**
     * Live and playback share the same layout but differ in fragment type and components.
     */
    configureLive {

        setClassroomLayoutId(TeachResources.LayoutIds.BIG_TRIPLE_LAYOUT)

        // The context argument is unused; the fragment is built only from the container provider.
        setClassroomFragmentCreator { containerProvider, context -> LiveSceneClassroomFragment(containerProvider) }

        setDesc("大班三分屏模板-1")

        // Components are keyed by view id, which must exist in BIG_TRIPLE_LAYOUT.
        setComponents(setOf(
            maskTemplate(TeachResources.ViewIds.MASK),
            teacherPullTemplate(TeachResources.ViewIds.TEACHER_VIEW),
            leftContainerTemplate(TeachResources.ViewIds.LEFT_CONTAINER)))

    }

    configurePlayback {

        setClassroomLayoutId(TeachResources.LayoutIds.BIG_TRIPLE_LAYOUT)

        setClassroomFragmentCreator { containerProvider, context -> PlaybackSceneClassroomFragment(containerProvider) }

        setDesc("大班三分屏回放模板-1")

        // Playback drops the teacher pull view and uses the playback variant of the mask, so only
        // two components remain.
        setComponents(setOf(
            maskPlaybackTemplate(TeachResources.ViewIds.MASK),
            leftContainerTemplate(TeachResources.ViewIds.LEFT_CONTAINER)
        ))

    }
})
