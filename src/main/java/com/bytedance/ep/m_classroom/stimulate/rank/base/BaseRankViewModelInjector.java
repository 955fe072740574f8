/*
 * Writes a StimulateApi into a RankViewModel's stimulateManager field;
 * BaseRankViewModelFactory.get calls it right after construction.
 */
package com.bytedance.ep.m_classroom.stimulate.rank.base;

import com.edu.classroom.stimulate.api.StimulateApi;

public final class BaseRankViewModelInjector {
  public static void setStimulateManager(RankViewModel instance,
      StimulateApi stimulateManager) {
    instance.stimulateManager = stimulateManager;
  }
}
