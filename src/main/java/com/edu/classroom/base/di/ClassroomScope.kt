package com.edu.classroom.base.di

import javax.inject.Scope

/**
 * One instance per classroom: the classroom's component keeps the objects of this scope as long as
 * the room.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ClassroomScope
