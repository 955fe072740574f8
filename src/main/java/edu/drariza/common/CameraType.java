/*
 * Maps the camera kinds to fixed protobuf enum numbers 0 to 2 and back, and ADAPTER lets Wire read
 * and write the type as that number.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CameraType implements WireEnum {
  CameraTypeUnknown(0),

  CameraTypeDefault(1),

  CameraTypeHighCamera(2);

  public static final ProtoAdapter<CameraType> ADAPTER = new ProtoAdapter_CameraType();

  private final int value;

  @Override
  public int getValue() {
    return value;
  }

  /**
   * This is the reverse lookup used by the adapter. Any number other than 0, 1 or 2 gives null
   * rather than an exception, so callers must check for it.
   */
  public static CameraType fromValue(int value) {
    switch(value) {
      case 0: return CameraTypeUnknown;
      case 1: return CameraTypeDefault;
      case 2: return CameraTypeHighCamera;
      default: return null;
    }
  }

  CameraType(int value) {
    this.value = value;
  }

  private static final class ProtoAdapter_CameraType extends EnumAdapter<CameraType> {
    ProtoAdapter_CameraType() {
      super(CameraType.class);
    }

    @Override
    protected CameraType fromValue(int value) {
      return CameraType.fromValue(value);
    }
  }
}
