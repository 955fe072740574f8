/*
 * Mutable holder for one group-authorization snapshot, filled field by field through setters and
 * compared by value.
 */
package com.edu.classroom.authorize.model

import edu.drariza.common.GroupAuth
import edu.drariza.common.GroupUserInfo

class AuthState {
    private var switchOn = false
    private var version: Int = 0
    private var timeCount = -1 // 一个不正常的值
    private var groupAuth: GroupAuth? = null
    // 是第几轮授权
    private var roundIndex: Int = 0
    /**
     * Null until a room-state update supplies the list.
     */
    private var userInfoList: List<GroupUserInfo>? = null

    fun setTimeCount(timeCount: Int) {
        this.timeCount = timeCount
    }

    /**
     * Read by AuthCountdownManager to measure drift before each update.
     */
    fun getTimeCount(): Int {
        return this.timeCount
    }

    fun setRoundIndex(roundIndex: Int){
        this.roundIndex = roundIndex
    }

    fun setVersion(version: Int){
        this.version = version
    }

    fun setGroupAuth(groupAuth: GroupAuth) {
        this.groupAuth = groupAuth
    }

    fun setUserInfoList(userInfoList: List<GroupUserInfo>) {
        this.userInfoList = userInfoList
    }

    fun setSwitchOn(switchOn: Boolean) {
        this.switchOn = switchOn
    }

    /**
     * Two states are equal only when all six fields match; GroupAuth and the list use their own
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AuthState) {
            return false
        }
        return switchOn == other.switchOn &&
                version == other.version&&
                timeCount == other.timeCount &&
                groupAuth == other.groupAuth &&
                roundIndex == other.roundIndex &&
                userInfoList == other.userInfoList
    }

    /**
     * Only version feeds the hash, which still agrees with equals because equal states always
     * share a version.
     */
    override fun hashCode(): Int {
        return version
    }

    /**
     * Each field goes on its own line; the user list prints as [user_id, auth_index] pairs, and
     * nothing follows its label when it is null or empty.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("switch=")
        builder.append(this.switchOn)
        builder.append(",\n")
        builder.append("version=")
        builder.append(this.version)
        builder.append(",\n")
        builder.append("timeCount=")
        builder.append(this.timeCount)
        builder.append(",\n")
        builder.append("groupAuth=")
        builder.append(this.groupAuth)
        builder.append(",\n")
        builder.append("roundIndex=")
        builder.append(this.roundIndex)
        builder.append(",\n")
        builder.append("userInfoList=")
        this.userInfoList?.forEach {
            builder.append("[${it.user_basic_info?.user_id}, ${it.user_competition_info?.auth_index}] ")
        }
        return builder.toString()
    }

}
