/*
 * Fills a ClassroomLiveFragment's dependency fields with static setters, one per field: a
 * view-model factory, buzzer manager, dual-stream provider, local media controller and RTC API.
 * Each setter writes the fragment field directly, so the fragment must expose those fields to this
 * package.
 */
package com.bytedance.ep.m_classroom.scene.live;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.edu.classroom.DualStreamProvider;
import com.edu.classroom.LocalMediaController;
import com.edu.classroom.buzzer.manager.BuzzerManager;
import com.edu.classroom.rtc.api.RtcApi;

public final class ClassroomLiveFragmentInjector {
  public static void setVmFactory(ClassroomLiveFragment instance,
      ViewModelFactory<ClassroomLiveViewModel> vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void setBuzzerManager(ClassroomLiveFragment instance, BuzzerManager buzzerManager) {
    instance.buzzerManager = buzzerManager;
  }

  /**
   * The DualStreamProvider argument lands in the field named apertureController, so the field name
   * and its type differ.
   */
  public static void setApertureController(ClassroomLiveFragment instance,
      DualStreamProvider apertureController) {
    instance.apertureController = apertureController;
  }

  /**
   * A LocalMediaController is stored here under the field name teacherFsmManager.
   */
  public static void setTeacherFsmManager(ClassroomLiveFragment instance,
      LocalMediaController teacherFsmManager) {
    instance.teacherFsmManager = teacherFsmManager;
  }

  public static void setRtcManager(ClassroomLiveFragment instance, RtcApi rtcManager) {
    instance.rtcManager = rtcManager;
  }
}
