/*
 * Fills a StimulateFragment's scene, stimulate API and class type fields through static setters
 * that write each field directly.
 */
package com.bytedance.ep.m_classroom.stimulate.fragment;

import com.edu.classroom.core.Scene;
import com.edu.classroom.stimulate.api.StimulateApi;

import javax.inject.Named;

public final class StimulateFragmentInjector {
  @Named
  public static void setScene(StimulateFragment instance, Scene scene) {
    instance.scene = scene;
  }

  public static void setStimulateManager(StimulateFragment instance,
      StimulateApi stimulateManager) {
    instance.stimulateManager = stimulateManager;
  }

  /**
   * The class type is a plain String.
   */
  @Named
  public static void setClassType(StimulateFragment instance, String classType) {
    instance.classType = classType;
  }
}
