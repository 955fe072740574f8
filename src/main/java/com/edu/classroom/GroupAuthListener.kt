/*
 * Receives the new GroupAuth whenever group permissions change.
 */
package com.edu.classroom

import edu.drariza.common.GroupAuth

/**
 * 分组权限监听接口
 *
 * 分组权限发生变化时，接口会收到通知回调
 */
interface GroupAuthListener {
    fun onGroupAuthUpdated(groupAuth: GroupAuth)
}
