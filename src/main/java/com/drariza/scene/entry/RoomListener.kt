package com.drariza.scene.entry

import com.drariza.scene.teach.RoomEventListener

/**
 * 进房结果监听器
 *
 */
interface RoomListener : RoomEventListener
