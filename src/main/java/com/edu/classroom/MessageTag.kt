package com.edu.classroom

/**
 * Who asks for a user's stream to be pulled: each feature that decides about streams sends under
 * its own tag, so one feature's "stop" never cancels another's "pull".
 */
enum class MessageTag {
    ROTATE,
    LINK_MIC,
    MINI_GROUP,
    SPECTATOR,
    PRIVACY
}
