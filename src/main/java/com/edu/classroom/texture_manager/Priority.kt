package com.edu.classroom.texture_manager

/**
 * A larger value means a higher priority, and several entries share 0, so their values do not
 * separate them.
 */
enum class Priority(val value: Int) {
    Teacher(0),
    TeacherBig(100),
    TeacherHighCamera(0),//同Teacher
    ScreenShare(0),//同Teacher
    MediaStream(0),//同Teacher
    Group(0),//同Teacher
    GroupPK(0),//同Teacher
    Rotate(100),//学生旋转
    Stage(200),//上台
    Gesture(300),//手势视频
    LinkMic(400),//连麦
    PrivateLinkMic(500),//子房间互动学生流
    PhotoSignIn(600)//拍照签到，优先级最高
}
