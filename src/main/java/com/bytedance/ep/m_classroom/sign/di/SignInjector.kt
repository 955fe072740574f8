/*
 * Lets SignFragment receive its dependencies by injection.
 */
package com.bytedance.ep.m_classroom.sign.di

import com.bytedance.ep.m_classroom.sign.SignFragment

interface SignInjector {
    fun inject(fragment: SignFragment)
}
