/*
 * Maps the SDK-type numbers 0 to 3 used on the protobuf wire to enum constants and back, with a
 * Wire adapter for reading and writing them. getValue supplies the number on encode, and fromValue
 * does the reverse lookup on decode.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserDeviceSdkType implements WireEnum {
  /**
   * 如不填写，则为unknown
   */
  UserDeviceSdkTypeUnknown(0),

  UserDeviceSdkTypeAndroid(1),

  UserDeviceSdkTypeIos(2),

  UserDeviceSdkTypeWeb(3);

  public static final ProtoAdapter<UserDeviceSdkType> ADAPTER = new ProtoAdapter_UserDeviceSdkType();

  private final int value;

  public static UserDeviceSdkType fromValue(int value) {
    switch (value) {
      case 0: return UserDeviceSdkTypeUnknown;
      case 1: return UserDeviceSdkTypeAndroid;
      case 2: return UserDeviceSdkTypeIos;
      case 3: return UserDeviceSdkTypeWeb;
      // Numbers other than 0 to 3 give null. Wire's enum adapter then throws
      // EnumConstantNotFoundException instead of returning a null constant.
      default: return null;
    }
  }

  private UserDeviceSdkType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserDeviceSdkType extends EnumAdapter<UserDeviceSdkType> {
    ProtoAdapter_UserDeviceSdkType() {
      super(UserDeviceSdkType.class);
    }

    @Override
    protected UserDeviceSdkType fromValue(int value) {
      return UserDeviceSdkType.fromValue(value);
    }
  }
}
