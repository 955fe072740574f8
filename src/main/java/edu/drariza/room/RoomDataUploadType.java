/*
 * Lists the kinds of room data upload as a protobuf enum, with the wire numbers 0, 1 and 2. The
 * nested EnumAdapter turns those numbers into constants by going through fromValue.
 */
package edu.drariza.room;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomDataUploadType implements WireEnum {
  /**
   * 未知
   */
  RoomDataUploadTypeUnknown(0),

  /**
   * 上课数据
   */
  RoomDataUploadTypeInClass(1),

  /**
   * 回放数据
   */
  RoomDataUploadTypePlayback(2);

  public static final ProtoAdapter<RoomDataUploadType> ADAPTER = new ProtoAdapter_RoomDataUploadType();

  private final int value;

  RoomDataUploadType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static RoomDataUploadType fromValue(int value) {
    switch (value) {
      case 0: return RoomDataUploadTypeUnknown;
      case 1: return RoomDataUploadTypeInClass;
      case 2: return RoomDataUploadTypePlayback;
      // When this returns null, Wire's EnumAdapter reports the number as unrecognised instead of
      // handing back a constant.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_RoomDataUploadType extends EnumAdapter<RoomDataUploadType> {
    ProtoAdapter_RoomDataUploadType() {
      super(RoomDataUploadType.class);
    }

    @Override
    protected RoomDataUploadType fromValue(int value) {
      return RoomDataUploadType.fromValue(value);
    }
  }
}
