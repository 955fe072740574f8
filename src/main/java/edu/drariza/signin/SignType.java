/*
 * Wire protobuf enum of sign kinds, each constant carrying the integer written on the wire.
 * fromValue maps integers back to constants, and the nested adapter relies on it to decode.
 */
package edu.drariza.signin;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SignType implements WireEnum {
  SignUnknown(0),

  SignNormal(1),

  SignGroupAuto(2),

  SignGroupPhoto(3),

  SignGroupNormal(4);

  public static final ProtoAdapter<SignType> ADAPTER = new ProtoAdapter_SignType();

  private final int value;

  SignType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static SignType fromValue(int value) {
    switch (value) {
      case 0: return SignUnknown;
      case 1: return SignNormal;
      case 2: return SignGroupAuto;
      case 3: return SignGroupPhoto;
      case 4: return SignGroupNormal;
      // Integers outside 0–4 give null. SubmitSignRequest's decode catches the resulting
      // EnumConstantNotFoundException from ADAPTER and keeps the raw number.
      default: return null;
    }
  }
  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_SignType extends EnumAdapter<SignType> {
    ProtoAdapter_SignType() {
      super(SignType.class);
    }

    @Override
    protected SignType fromValue(int value) {
      return SignType.fromValue(value);
    }
  }
}
