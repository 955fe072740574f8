package com.edu.classroom.base.di

import javax.inject.Scope

/**
 * One instance per child fragment: a fragment's subcomponent keeps the objects of this scope as
 * long as that fragment's graph.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ChildFragmentScope
