/*
 * Lists the tag levels with wire numbers 0 to 2, along with the varint adapter Tag uses to read
 * and write its tag_level field.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * tag的级别
 */
public enum TagLevel implements WireEnum {
  TagLevelUnknown(0),
  TagLevelTop(1),
  TagLevelSecondary(2);

  public static final ProtoAdapter<TagLevel> ADAPTER = new ProtoAdapter_TagLevel();

  private final int value;

  TagLevel(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any other number yields null, and the adapter reports that as an unrecognized constant during
   * decoding.
   */
  public static TagLevel fromValue(int value) {
    switch (value) {
      case 0: return TagLevelUnknown;
      case 1: return TagLevelTop;
      case 2: return TagLevelSecondary;
      default: return null;
    }
  }

  private static final class ProtoAdapter_TagLevel extends EnumAdapter<TagLevel> {
    ProtoAdapter_TagLevel() {
      super(TagLevel.class);
    }

    @Override
    protected TagLevel fromValue(int value) {
      return TagLevel.fromValue(value);
    }
  }
}
