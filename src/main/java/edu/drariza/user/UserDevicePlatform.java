/*
 * Protobuf enum naming a user's device platform, with wire numbers 0 to 5 kept in value and
 * exposed through getValue for encoding. fromValue is the reverse mapping and returns null for any
 * number outside 0 to 5, which the nested EnumAdapter turns into a decode exception rather than a
 * constant.
 */
package edu.drariza.user;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 表示设备类型
 */
public enum UserDevicePlatform implements WireEnum {
  /**
   * 未知
   */
  UserDevicePlatformUnknown(0),

  /**
   * ipad设备
   */
  UserDevicePlatformIPad(1),

  /**
   * iphone设备
   */
  UserDevicePlatformIphone(2),

  /**
   * android设备
   */
  UserDevicePlatformAndroid(3),

  /**
   * windows设备
   */
  UserDevicePlatformWindows(4),

  /**
   * mac设备
   */
  UserDevicePlatformMac(5);

  public static final ProtoAdapter<UserDevicePlatform> ADAPTER = new ProtoAdapter_UserDevicePlatform();

  private final int value;

  UserDevicePlatform(int value) {
    this.value = value;
  }

  /**
   * Used by the adapter below when decoding; a caller converting a raw number itself must handle
   * the null result, for example for 6.
   */
  public static UserDevicePlatform fromValue(int value) {
    switch (value) {
      case 0: return UserDevicePlatformUnknown;
      case 1: return UserDevicePlatformIPad;
      case 2: return UserDevicePlatformIphone;
      case 3: return UserDevicePlatformAndroid;
      case 4: return UserDevicePlatformWindows;
      case 5: return UserDevicePlatformMac;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserDevicePlatform extends EnumAdapter<UserDevicePlatform> {
    ProtoAdapter_UserDevicePlatform() {
      super(UserDevicePlatform.class);
    }

    @Override
    protected UserDevicePlatform fromValue(int value) {
      return UserDevicePlatform.fromValue(value);
    }
  }
}
