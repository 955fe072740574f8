package com.bytedance.ep.m_classroom.base.di

import androidx.fragment.app.Fragment

/**
 * Hands a fragment the component it is injected from (declared by no file of the first commit;
 * written from its callers): the nearest parent fragment, then the activity, then the
 * application that is of the asked type, as ComponentFinder finds it.
 */
object DependencyInjector {

    @JvmStatic
    fun <T : Any> getComponent(clazz: Class<T>, fragment: Fragment): T = ComponentFinder.find(clazz, fragment)
}
