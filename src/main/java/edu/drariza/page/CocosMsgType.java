package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Protobuf enum of three message kinds numbered 0 to 2, paired with a Wire adapter that maps wire
 * numbers to constants.
 */
public enum CocosMsgType implements WireEnum {
  CocosMsgTypeUnknown(0),

  CocosMsgTypeSubmit(1),

  CocosMsgTypeHeartBeat(2);

  public static final ProtoAdapter<CocosMsgType> ADAPTER = new ProtoAdapter_CocosMsgType();

  /**
   * Wire number written on encode; it is set explicitly rather than taken from the ordinal.
   */
  private final int value;

  CocosMsgType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number other than 0, 1 or 2. EnumAdapter turns that null into
   * EnumConstantNotFoundException during decode.
   */
  public static CocosMsgType fromValue(int value) {
    switch (value) {
      case 0: return CocosMsgTypeUnknown;
      case 1: return CocosMsgTypeSubmit;
      case 2: return CocosMsgTypeHeartBeat;
      default: return null;
    }
  }

  private static final class ProtoAdapter_CocosMsgType extends EnumAdapter<CocosMsgType> {
    ProtoAdapter_CocosMsgType() {
      super(CocosMsgType.class);
    }

    @Override
    protected CocosMsgType fromValue(int value) {
      return CocosMsgType.fromValue(value);
    }
  }
}
