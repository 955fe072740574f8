/*
 * Audio scenario options, each coded with an Int from 0 to 5 in declaration order.
 */
package com.edu.classroom.compat.oner

enum class ClassroomOnerAudioScenario(val value: Int) {
    DEFAULT(0),
    CHATROOM_ENTERTAINMENT(1),
    EDUCATION(2),
    GAME_STREAMING(3),
    SHOWROOM(4),
    CHATROOM_GAMING(5);

    companion object
}
