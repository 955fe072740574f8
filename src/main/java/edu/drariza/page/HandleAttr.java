/*
 * Maps the wire integers 0, 1 and 2 to three enum constants and back, so the value can serve as a
 * protobuf enum field.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum HandleAttr implements WireEnum {
  HandleAttrUnknown(0),

  HandleAttrY(1),

  HandleAttrN(2);

  public static final ProtoAdapter<HandleAttr> ADAPTER = new ProtoAdapter_HandleAttr();

  private final int value;

  HandleAttr(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static HandleAttr fromValue(int value) {
    switch (value) {
      case 0: return HandleAttrUnknown;
      case 1: return HandleAttrY;
      case 2: return HandleAttrN;
      // Any other number yields null, which the EnumAdapter base class reports by throwing
      // EnumConstantNotFoundException carrying that number.
      default: return null;
    }
  }

  private static final class ProtoAdapter_HandleAttr extends EnumAdapter<HandleAttr> {
    ProtoAdapter_HandleAttr() {
      super(HandleAttr.class);
    }

    @Override
    protected HandleAttr fromValue(int value) {
      return HandleAttr.fromValue(value);
    }
  }
}
