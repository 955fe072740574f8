/*
 * Lists the outcome states used by the result messages and maps each constant to its protobuf wire
 * number, 0 to 3, and back through fromValue and the enum adapter.
 */
package edu.drariza.devicedetect;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ErrorCode implements WireEnum {
  ErrorCodeUnknown(0),

  ErrorCodeNoPermission(1),

  ErrorCodeError(2),

  ErrorCodeSUCCESS(3);

  public static final ProtoAdapter<ErrorCode> ADAPTER = new ProtoAdapter_ErrorCode();

  private final int value;

  ErrorCode(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static ErrorCode fromValue(int value) {
    switch (value) {
      case 0: return ErrorCodeUnknown;
      case 1: return ErrorCodeNoPermission;
      case 2: return ErrorCodeError;
      case 3: return ErrorCodeSUCCESS;
      // An unrecognized number yields null instead of throwing; the enum adapter then reports the
      // number as not found, and the message decoders keep it as an unknown field.
      default: return null;
    }
  }

  private static final class ProtoAdapter_ErrorCode extends EnumAdapter<ErrorCode> {
    ProtoAdapter_ErrorCode() {
      super(ErrorCode.class);
    }

    @Override
    protected ErrorCode fromValue(int value) {
      return ErrorCode.fromValue(value);
    }
  }
}
