/*
 * Defines the teacher-side live template for the EP scene, paired with the student template under
 * a separate template id. configureLive sets the teacher live layout and a factory for the teacher
 * classroom fragment, then lists the components that fill the layout's containers.
 */
package com.drariza.scene.teach.template.ext.custom

import com.drariza.scene.teach.TeachResources
import com.drariza.scene.teach.fragment.live.LiveTeacherSceneClassroomFragment
import com.drariza.scene.teach.template.TemplateConfig
import com.drariza.scene.teach.template.containerConfig
import com.drariza.scene.teach.template.ext.ContainerTemplates
import com.drariza.scene.teach.template.ext.TemplateIds

/**
 * EP老师直播
 */
class EpTeacherLiveTemplate : TemplateConfig(TemplateIds.EP_TEACHER_LIVE.templateId, containerConfig {
    configureLive {
        classroomLayoutId = TeachResources.LayoutIds.teacherLiveLayout
        // The second factory argument is unused; the fragment needs only the container provider.
        classroomFragmentCreator = { containerProvider, _ ->
            LiveTeacherSceneClassroomFragment(containerProvider)
        }
        desc = "EP直播老师模板"
        classroomId = 1

        // Four containers, using the push template for the teacher stream and leaving out
        // feedback.
        components = setOf(
            ContainerTemplates.teacherPushTemplate(TeachResources.ViewIds.teacherContainer),
            ContainerTemplates.roomInfoTemplate(TeachResources.ViewIds.roomInfoContainer),
            ContainerTemplates.interactiveTeacherTemplate(TeachResources.ViewIds.interactiveContainer),
            ContainerTemplates.chatTeacherTemplate(TeachResources.ViewIds.chatContainer)
        )
    }
})
