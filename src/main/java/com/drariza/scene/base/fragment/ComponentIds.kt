/*
 * Enumerates the classroom component kinds. Each is paired with a fixed integer id, 0 to 7,
 * exposed as componentId for the Int-based component requests.
 */
package com.drariza.scene.base.fragment

enum class ComponentIds(val componentId: Int) {
    /**
     * 左侧容器
     */
    LEFT_CONTAINER(0),

    /**
     * 遮罩
     */
    MASK(1),

    /**
     * 老师画面
     */
    TEACHER_VIDEO(2),

    /**
     * 房间信息
     */
    ROOM_INFO(3),

    /**
     * 聊天
     */
    CHAT(4),

    /**
     * 连麦
     */
    LINK_MIC(5),

    /**
     * 互动
     */
    INTERACTIVE(6),

    /**
     * 反馈
     */
    FEEDBACK(7)

}
