/*
 * Maps the wire numbers 0 and 1 to the two kick-out-all kinds and back; its adapter is the one
 * KickOutAllInfo uses for tag 3.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum KickOutAllType implements WireEnum {
  KickOutAllTypeUnknown(0),

  KickOutAllTypeByAudit(1);

  public static final ProtoAdapter<KickOutAllType> ADAPTER = new ProtoAdapter_KickOutAllType();

  private final int value;

  KickOutAllType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any other number yields null, which makes the adapter throw EnumConstantNotFoundException, so
   * KickOutAllInfo keeps that number as an unknown field.
   */
  public static KickOutAllType fromValue(int value) {
    switch (value) {
      case 0: return KickOutAllTypeUnknown;
      case 1: return KickOutAllTypeByAudit;
      default: return null;
    }
  }

  private static final class ProtoAdapter_KickOutAllType extends EnumAdapter<KickOutAllType> {
    ProtoAdapter_KickOutAllType() {
      super(KickOutAllType.class);
    }

    @Override
    protected KickOutAllType fromValue(int value) {
      return KickOutAllType.fromValue(value);
    }
  }
}
