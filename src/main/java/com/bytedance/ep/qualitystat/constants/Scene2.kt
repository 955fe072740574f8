/*
 * Names a scene by main and sub parts, joined as "main.sub".
 */
package com.bytedance.ep.qualitystat.constants

interface Scene2 {

    val mainScene: String
    val subScene: String
    val scene: String
        get() = "$mainScene.$subScene"
}
