/*
 * Exposes the MicLinkComponent builder so that subcomponent can be created and bound.
 */
package com.bytedance.ep.m_classroom.compete_mic.di

interface CompeteMicComponentProvider {

    fun getCompeteMicBuilder(): MicLinkComponent.MicLinkComponentBuilder
}
