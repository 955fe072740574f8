/*
 * Hands out a builder for the carousel's Dagger subcomponent.
 */
package com.bytedance.ep.m_classroom.carousel.di

interface CarouselBuilderProvider {
    fun getCarouselBuilder(): CarouselSubcomponent.Builder
}
