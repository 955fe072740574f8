/*
 * Fills a ClassroomPlaybackFragment's fields for its view-model factory, buzzer manager and
 * SyncVideoManager through static setters that write each field directly.
 */
package com.bytedance.ep.m_classroom.scene.playback;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.edu.classroom.buzzer.manager.BuzzerManager;
import com.edu.classroom.playback.SyncVideoManager;

public final class ClassroomPlaybackFragmentInjector {
  public static void setVmFactory(ClassroomPlaybackFragment instance,
      ViewModelFactory<ClassroomPlaybackViewModel> vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void setBuzzerManager(ClassroomPlaybackFragment instance,
      BuzzerManager buzzerManager) {
    instance.buzzerManager = buzzerManager;
  }

  /**
   * The SyncVideoManager is stored under the field name playbackController.
   */
  public static void setPlaybackController(ClassroomPlaybackFragment instance,
      SyncVideoManager playbackController) {
    instance.playbackController = playbackController;
  }
}
