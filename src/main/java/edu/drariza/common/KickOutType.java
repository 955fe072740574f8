/*
 * Maps the wire numbers 0 to 4 to the five kick-out reasons and back; KickOutInfo encodes and
 * decodes its tag 4 through this adapter.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum KickOutType implements WireEnum {
  KickOutTypeUnknown(0),

  KickOutTypeByDevice(1),

  KickOutTypeByAudit(2),

  KickOutTypeByTeacher(3),

  KickOutTypeByBanService(4);

  public static final ProtoAdapter<KickOutType> ADAPTER = new ProtoAdapter_KickOutType();

  private final int value;

  KickOutType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Numbers outside 0 to 4 return null; the adapter then throws EnumConstantNotFoundException,
   * which KickOutInfo's decode catches to keep the raw number as an unknown varint field.
   */
  public static KickOutType fromValue(int value) {
    switch (value) {
      case 0: return KickOutTypeUnknown;
      case 1: return KickOutTypeByDevice;
      case 2: return KickOutTypeByAudit;
      case 3: return KickOutTypeByTeacher;
      case 4: return KickOutTypeByBanService;
      default: return null;
    }
  }

  private static final class ProtoAdapter_KickOutType extends EnumAdapter<KickOutType> {
    ProtoAdapter_KickOutType() {
      super(KickOutType.class);
    }

    @Override
    protected KickOutType fromValue(int value) {
      return KickOutType.fromValue(value);
    }
  }
}
