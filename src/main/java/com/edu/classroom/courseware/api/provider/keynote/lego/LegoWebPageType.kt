package com.edu.classroom.courseware.api.provider.keynote.lego

/**
 * How the class works through an interactive page: all students together, or in relay.
 */
enum class LegoWebPageType {
    Together,
    Relay
}
