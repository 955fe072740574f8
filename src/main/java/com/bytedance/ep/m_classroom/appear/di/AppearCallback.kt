/*
 * Supplies the builder for the appear-on-screen Dagger subcomponent.
 */
package com.bytedance.ep.m_classroom.appear.di

interface AppearCallback {

    fun getAppearOnScreenBuilder(): AppearOnScreenComponent.AppearOnScreenBuilder
}
