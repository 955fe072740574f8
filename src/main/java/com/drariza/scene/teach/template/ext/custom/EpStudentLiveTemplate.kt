/*
 * Defines the student-side live template for the EP scene and registers it under its own template
 * id. The containerConfig builder's configureLive block sets the student live layout and a factory
 * that builds the classroom fragment from the container provider. It also sets a classroom id and
 * a description, and lists the component templates that fill the layout's view containers.
 */
package com.drariza.scene.teach.template.ext.custom

import com.drariza.scene.teach.TeachResources
import com.drariza.scene.teach.fragment.live.LiveStudentSceneClassroomFragment
import com.drariza.scene.teach.template.TemplateConfig
import com.drariza.scene.teach.template.containerConfig
import com.drariza.scene.teach.template.ext.ContainerTemplates
import com.drariza.scene.teach.template.ext.TemplateIds

/**
 * EP学生直播
 */
class EpStudentLiveTemplate : TemplateConfig(TemplateIds.EP_STUDENT_LIVE.templateId, containerConfig {
    configureLive {
        classroomLayoutId = TeachResources.LayoutIds.studentLiveLayout
        // Only the container provider is passed to the fragment; the second lambda argument is
        // ignored.
        classroomFragmentCreator = { containerProvider, _ ->
            LiveStudentSceneClassroomFragment(containerProvider)
        }
        classroomId = 1
        desc = "EP直播学生模板"

        // Five containers: the teacher stream is pulled rather than pushed, and the feedback
        // container has no teacher-side counterpart.
        components = setOf(
            ContainerTemplates.teacherPullTemplate(TeachResources.ViewIds.teacherContainer),
            ContainerTemplates.roomInfoTemplate(TeachResources.ViewIds.roomInfoContainer),
            ContainerTemplates.interactiveStudentTemplate(TeachResources.ViewIds.interactiveContainer),
            ContainerTemplates.chatStudentTemplate(TeachResources.ViewIds.chatContainer),
            ContainerTemplates.feedbackTemplate(TeachResources.ViewIds.feedbackContainer)
        )
    }
})
