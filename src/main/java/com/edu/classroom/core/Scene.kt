/*
 * The three session kinds ClassroomConfig uses to choose which component to build.
 */
package com.edu.classroom.core

enum class Scene {
    Live,
    Playback,
    Record;
}
