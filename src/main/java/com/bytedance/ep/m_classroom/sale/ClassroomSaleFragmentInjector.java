/*
 * Static setters that assign a ClassroomSaleFragment's view-model factory, Scene and room id. They
 * only copy the reference they are given, so a null value or repeated calls leave the last value
 * in place.
 */
package com.bytedance.ep.m_classroom.sale;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.edu.classroom.core.Scene;

import javax.inject.Named;

public final class ClassroomSaleFragmentInjector {
    public static void setViewModelFactory(ClassroomSaleFragment instance,
            ViewModelFactory<ClassroomSaleViewModel> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    @Named
    public static void setScene(ClassroomSaleFragment instance, Scene scene) {
        instance.scene = scene;
    }

    @Named
    public static void setRoomId(ClassroomSaleFragment instance, String roomId) {
        instance.roomId = roomId;
    }
}
