/*
 * Each function turns a caller-supplied container view ID into a ComponentDef keyed by a
 * ComponentIds entry. The componentConfig binds that ID and may add a fragment factory. Several
 * functions share one component ID and differ only in the fragment they create, such as mask and
 * playback mask, teacher push and pull, and student and teacher chat or interactive.
 */
package com.drariza.scene.teach.template.ext

import com.drariza.scene.base.fragment.ComponentIds
import com.drariza.scene.chat.ChatStudentFragment
import com.drariza.scene.chat.ChatTeacherFragment
import com.drariza.scene.rtc.pull.RTCTeacherPullFragment
import com.drariza.scene.rtc.push.RTCTeacherPushFragment
import com.drariza.scene.teach.component.interactive.InteractiveStudentFragment
import com.drariza.scene.teach.component.interactive.InteractiveTeacherFragment
import com.drariza.scene.teach.component.roominfo.RoomInfoFragment
import com.drariza.scene.teach.mask.MaskFragment
import com.drariza.scene.teach.mask.MaskPlaybackFragment
import com.drariza.scene.teach.template.ComponentDef
import com.drariza.scene.teach.template.componentConfig

// ==================== 容器级别模板 ====================
// 每个模板把组件挂到调用方给定的容器 ID 上。
object ContainerTemplates {

/** 蒙版 */
fun maskTemplate(containerId: Int): ComponentDef<Unit> = ComponentDef(ComponentIds.MASK.componentId, componentConfig {
    container {
        id(containerId)
        // The factory ignores both lambda arguments and builds a fresh MaskFragment on every call,
        // so no instance is shared between invocations.
        fragment { _, _ -> MaskFragment() }
    }
})

/** 回放蒙版 */
fun maskPlaybackTemplate(containerId: Int): ComponentDef<Unit> = ComponentDef(ComponentIds.MASK.componentId, componentConfig {
    container {
        id(containerId)
        // This uses the same MASK component ID as maskTemplate, so the two produce definitions for
        // the same component, differing only in the fragment class.
        fragment { _, _ -> MaskPlaybackFragment() }
    }
})

/** 左侧容器：仅指定容器 ID，不挂 Fragment */
fun leftContainerTemplate(containerId: Int): ComponentDef<Unit> = ComponentDef(ComponentIds.LEFT_CONTAINER.componentId, componentConfig {
    // There is no fragment block, so the config carries only the container ID.
    container {
        id(containerId)
    }
})

/** 教师视频：推流 */
fun teacherPushTemplate(containerId: Int): ComponentDef<Unit> = ComponentDef(ComponentIds.TEACHER_VIDEO.componentId, componentConfig {
    container {
        id(containerId)
        // This shares TEACHER_VIDEO with teacherPullTemplate; choosing between them decides
        // whether the teacher video pushes or pulls a stream.
        fragment { _, _ -> RTCTeacherPushFragment() }
    }
})

/** 教师视频：拉流 */
fun teacherPullTemplate(containerId: Int): ComponentDef<Unit> = ComponentDef(ComponentIds.TEACHER_VIDEO.componentId, componentConfig {
    container {
        id(containerId)
        fragment { _, _ -> RTCTeacherPullFragment() }
    }
})

/** 房间信息 */
fun roomInfoTemplate(containerId: Int): ComponentDef<Unit> = ComponentDef(ComponentIds.ROOM_INFO.componentId, componentConfig {
    container {
        id(containerId)
        fragment { _, _ -> RoomInfoFragment() }
    }
})

/**
 * This shares the CHAT ID with chatTeacherTemplate and differs only by creating
 * ChatStudentFragment.
 */
fun chatStudentTemplate(containerId: Int): ComponentDef<Unit> = ComponentDef(ComponentIds.CHAT.componentId, componentConfig {
    container {
        id(containerId)
        fragment { _, _ -> ChatStudentFragment() }
    }
})

fun chatTeacherTemplate(containerId: Int): ComponentDef<Unit> = ComponentDef(ComponentIds.CHAT.componentId, componentConfig {
    container {
        id(containerId)
        fragment { _, _ -> ChatTeacherFragment() }
    }
})

/**
 * This shares the INTERACTIVE ID with interactiveTeacherTemplate; only the student or teacher
 * fragment differs.
 */
fun interactiveStudentTemplate(containerId: Int): ComponentDef<Unit> = ComponentDef(ComponentIds.INTERACTIVE.componentId, componentConfig {
    container {
        id(containerId)
        fragment { _, _ -> InteractiveStudentFragment() }
    }
})

fun interactiveTeacherTemplate(containerId: Int): ComponentDef<Unit> = ComponentDef(ComponentIds.INTERACTIVE.componentId, componentConfig {
    container {
        id(containerId)
        fragment { _, _ -> InteractiveTeacherFragment() }
    }
})

/** 反馈：仅指定容器 ID，不挂 Fragment */
fun feedbackTemplate(containerId: Int): ComponentDef<Unit> = ComponentDef(ComponentIds.FEEDBACK.componentId, componentConfig {
    // As in leftContainerTemplate, no fragment is attached here, only the container ID.
    container {
        id(containerId)
    }
})
}
