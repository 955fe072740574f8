/*
 * Lists the three performance modes a user can be in, numbered 0 to 2 on the wire, and supplies
 * the Wire adapter that maps those numbers to constants.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserPerformanceMode implements WireEnum {
  UserPerformanceModeNormal(0),

  UserPerformanceModeSmooth(1),

  UserPerformanceModeClear(2);

  public static final ProtoAdapter<UserPerformanceMode> ADAPTER = new ProtoAdapter_UserPerformanceMode();

  private final int value;

  UserPerformanceMode(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static UserPerformanceMode fromValue(int value) {
    switch (value) {
      case 0: return UserPerformanceModeNormal;
      case 1: return UserPerformanceModeSmooth;
      case 2: return UserPerformanceModeClear;
      // Any number outside 0 to 2 gives null, which EnumAdapter turns into an
      // EnumConstantNotFoundException during decoding.
      default: return null;
    }
  }

  private static final class ProtoAdapter_UserPerformanceMode extends EnumAdapter<UserPerformanceMode> {
    ProtoAdapter_UserPerformanceMode() {
      super(UserPerformanceMode.class);
    }

    @Override
    protected UserPerformanceMode fromValue(int value) {
      return UserPerformanceMode.fromValue(value);
    }
  }
}
