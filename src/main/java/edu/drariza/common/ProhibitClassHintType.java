/*
 * Lists the hint kinds carried in tag 1 of ProhibitClassHintInfo, each tied to a fixed protobuf
 * number, with an adapter that reads and writes them as varints.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ProhibitClassHintType implements WireEnum {
  /**
   * * 未知事件
   */
  ProhibitClassHintTypeUnknown(0),

  /**
   * * Toast提示
   */
  ProhibitClassHintTypeToast(1),

  /**
   * * 倒计时弹窗
   */
  ProhibitClassHintTypeCountDown(2);

  public static final ProtoAdapter<ProhibitClassHintType> ADAPTER = new ProtoAdapter_ProhibitClassHintType();

  private final int value;

  ProhibitClassHintType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Inverse of getValue; any number other than 0, 1 or 2 gives null, which makes the adapter
   * throw, and ProhibitClassHintInfo's decoder catches that and keeps the number as an unknown
   * field.
   */
  public static ProhibitClassHintType fromValue(int value) {
    switch (value) {
      case 0: return ProhibitClassHintTypeUnknown;
      case 1: return ProhibitClassHintTypeToast;
      case 2: return ProhibitClassHintTypeCountDown;
      default: return null;
    }
  }

  private static final class ProtoAdapter_ProhibitClassHintType extends EnumAdapter<ProhibitClassHintType> {
    ProtoAdapter_ProhibitClassHintType() {
      super(ProhibitClassHintType.class);
    }

    @Override
    protected ProhibitClassHintType fromValue(int value) {
      return ProhibitClassHintType.fromValue(value);
    }
  }
}
