/*
 * Maps the device-platform numbers 0 to 5 used on the protobuf wire to enum constants and back,
 * and supplies a Wire adapter that reads and writes them. getValue gives the number written when
 * encoding, and fromValue is the reverse lookup the adapter calls when decoding.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserDevicePlatform implements WireEnum {
  UserDevicePlatformUnknown(0),

  UserDevicePlatformIPad(1),

  UserDevicePlatformIphone(2),

  UserDevicePlatformAndroid(3),

  UserDevicePlatformWindows(4),

  UserDevicePlatformMac(5);

  public static final ProtoAdapter<UserDevicePlatform> ADAPTER = new ProtoAdapter_UserDevicePlatform();

  private final int value;

  public static UserDevicePlatform fromValue(int value) {
    switch (value) {
      case 0: return UserDevicePlatformUnknown;
      case 1: return UserDevicePlatformIPad;
      case 2: return UserDevicePlatformIphone;
      case 3: return UserDevicePlatformAndroid;
      case 4: return UserDevicePlatformWindows;
      case 5: return UserDevicePlatformMac;
      // Any number outside 0 to 5 yields null. Wire's enum adapter turns that null into an
      // EnumConstantNotFoundException, which the message decoders catch.
      default: return null;
    }
  }

  private UserDevicePlatform(int value) {
    this.value = value;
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
