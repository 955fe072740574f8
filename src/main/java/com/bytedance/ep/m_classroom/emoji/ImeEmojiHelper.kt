package com.bytedance.ep.m_classroom.emoji

import android.app.Activity

/**
 * Holds the activity the emoji input works in (declared by no file of the first commit; written
 * from ActivityReference, the reference to its activity property).
 */
class ImeEmojiHelper {
    var activity: Activity? = null
}
