/*
 * Declares the single inject method that supplies a SettingFragment's dependencies.
 */
package com.bytedance.ep.m_classroom.setting

interface SettingFragmentComponent {
    fun inject(settingFragment: SettingFragment)
}
