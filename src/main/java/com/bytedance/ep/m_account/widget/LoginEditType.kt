/*
 * Names the input step of the phone login and phone-binding screens.
 */
package com.bytedance.ep.m_account.widget

enum class LoginEditType {
    LOGIN_PHONE_NUMBER, // 手机号登录，输入手机号
    LOGIN_SMS_CODE, // 手机号登录，输入短信验证码
    BIND_PHONE_NUMBER, // 绑定手机号登录，输入手机号
    BIND_SMS_CODE // 绑定手机号登录，输入验证码
}
