/*
 * Bound mutable property reference to groupTypeList on one RoomGroupConfig.Builder. Get and set
 * read and write that list field on the builder given at construction.
 */
package com.edu.classroom.base.config

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class GroupTypeListReference(builder: RoomGroupConfig.Builder) : MutablePropertyReference0Impl(builder, RoomGroupConfig.Builder::class.java, "groupTypeList", "getGroupTypeList()Ljava/util/List;", 0) {
    override fun get(): Any? {
        return (this.receiver as RoomGroupConfig.Builder).groupTypeList
    }

    /**
     * Because of type erasure, this cast checks only that the value is a List and does not check
     * its element types at runtime.
     */
    override fun set(value: Any?) {
        (this.receiver as RoomGroupConfig.Builder).groupTypeList = value as List<String>
    }
}
