/*
 * Three separate Serializable flags for a gallery video's last state, each false by default.
 */
package com.bytedance.ep.i_gallery

import java.io.Serializable

class GalleryVideoLastStatus : Serializable {
    var arePlaying = false
    var areComplete = false
    var arePause = false
}
