/*
 * Static setters that put a Scene and a class type string into an InteractiveFragment's fields,
 * assigning whatever is passed, including null.
 */
package com.bytedance.ep.m_classroom.interactive;

import com.edu.classroom.core.Scene;

import javax.inject.Named;

public final class InteractiveFragmentInjector2 {
    @Named
    public static void setScene(InteractiveFragment instance, Scene scene) {
        instance.scene = scene;
    }

    @Named
    public static void setClassType(InteractiveFragment instance, String classType) {
        instance.classType = classType;
    }
}
