/*
 * Static setters that fill a QuizFragment's view-model factory, Scene and room id fields. Each is
 * a plain assignment, so a null value or a repeated call simply leaves the latest value in the
 * field.
 */
package com.bytedance.ep.m_classroom.quiz;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.bytedance.ep.m_classroom.quiz.model.QuizViewModel;
import com.edu.classroom.core.Scene;

import javax.inject.Named;

public final class QuizFragmentInjector2 {
    public static void setViewModelFactory(QuizFragment instance, ViewModelFactory<QuizViewModel> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    @Named
    public static void setScene(QuizFragment instance, Scene scene) {
        instance.scene = scene;
    }

    @Named
    public static void setRoomId(QuizFragment instance, String roomId) {
        instance.roomId = roomId;
    }
}
