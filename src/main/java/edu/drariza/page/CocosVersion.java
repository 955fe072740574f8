/*
 * Lists the three CocosVersion constants and their wire numbers, with an adapter that reads and
 * writes them as protobuf varints.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CocosVersion implements WireEnum {
  CocosVersionUnknown(0),

  CocosVersionNPY(1),

  CocosVersionLego(2);

  public static final ProtoAdapter<CocosVersion> ADAPTER = new ProtoAdapter_CocosVersion();

  private final int value;

  /**
   * Returns null for any number except 0, 1 or 2; while decoding, EnumAdapter turns that null into
   * EnumConstantNotFoundException.
   */
  public static CocosVersion fromValue(int value) {
    switch (value) {
      case 0: return CocosVersionUnknown;
      case 1: return CocosVersionNPY;
      case 2: return CocosVersionLego;
      default: return null;
    }
  }

  CocosVersion(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_CocosVersion extends EnumAdapter<CocosVersion> {
    ProtoAdapter_CocosVersion() {
      super(CocosVersion.class);
    }

    @Override
    protected CocosVersion fromValue(int value) {
      return CocosVersion.fromValue(value);
    }
  }
}
