/*
 * Event of type 115 that wraps the PlayConfig given at construction.
 */
package com.ss.android.videoshop.event;

import com.ss.android.videoshop.entity.PlayConfig;

public class ConfigEvent extends BaseEvent {
  private PlayConfig playConfig;

  public ConfigEvent(PlayConfig playConfig) {
    super(115);
    this.playConfig = playConfig;
  }
}
