/*
 * Immutable sign-in feature switches. Every support flag defaults to true and the state defaults
 * to SIGN_OFF, so SignInConfig() turns every flag on and starts signed off.
 */
package com.edu.classroom.signin.config

import com.edu.classroom.signin.state.SignState

data class SignInConfig(
        /**
         * 是否支持课前签到
         */
        val supportBeforeClass: Boolean = true,
        /**
         * 是否支持课上签到
         */
        val supportInClass: Boolean = true,
        /**
         * 是否支持从网络读取签到功能开关状态
         */
        val supportReadSignInRecordFromNet: Boolean = true,
        /**
         * 是否支持从本地读取签到功能开关状态
         */
        val supportReadSignInRecordFromLocal: Boolean = true,
        /**
         * 默认签到状态
         */
        val defaultSignState: SignState = SignState.SIGN_OFF
)
