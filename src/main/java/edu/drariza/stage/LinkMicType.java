/*
 * Closed set of link types, each tied to the integer written for it on the wire. The nested
 * adapter maps integers back to constants through fromValue.
 */
package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum LinkMicType implements WireEnum {
  LinkMicTypeUnknown(0),

  LinkMicTypeVideo(1),

  LinkMicTypeAudio(2),

  /**
   * 集体发言
   */
  LinkMicTypeCollectiveSpeech(3);

  public static final ProtoAdapter<LinkMicType> ADAPTER = new ProtoAdapter_LinkMicType();

  private final int value;

  LinkMicType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number outside 0 to 3. The adapter turns that null into the
   * EnumConstantNotFoundException that LinkMicData's decoder catches.
   */
  public static LinkMicType fromValue(int value) {
    switch (value) {
      case 0: return LinkMicTypeUnknown;
      case 1: return LinkMicTypeVideo;
      case 2: return LinkMicTypeAudio;
      case 3: return LinkMicTypeCollectiveSpeech;
      default: return null;
    }
  }

  private static final class ProtoAdapter_LinkMicType extends EnumAdapter<LinkMicType> {
    ProtoAdapter_LinkMicType() {
      super(LinkMicType.class);
    }

    @Override
    protected LinkMicType fromValue(int value) {
      return LinkMicType.fromValue(value);
    }
  }
}
