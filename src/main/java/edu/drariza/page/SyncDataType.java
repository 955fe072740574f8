/*
 * Maps the three sync data kinds to their protobuf wire numbers 0 to 2 and back. It also supplies
 * the adapter that messages use to read and write this enum as a varint.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SyncDataType implements WireEnum {
  SyncDataTypeUnknown(0),
  SyncDataTypeInteractive(1),
  SyncDataTypeCocos(2);

  public static final ProtoAdapter<SyncDataType> ADAPTER = new ProtoAdapter_SyncDataType();

  private final int value;

  SyncDataType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number outside 0 to 2. The adapter turns that null into a decode error,
   * which a message decoder can catch.
   */
  public static SyncDataType fromValue(int value) {
    switch (value) {
      case 0: return SyncDataTypeUnknown;
      case 1: return SyncDataTypeInteractive;
      case 2: return SyncDataTypeCocos;
      default: return null;
    }
  }

  private static final class ProtoAdapter_SyncDataType extends EnumAdapter<SyncDataType> {
    ProtoAdapter_SyncDataType() {
      super(SyncDataType.class);
    }

    @Override
    protected SyncDataType fromValue(int value) {
      return SyncDataType.fromValue(value);
    }
  }
}
