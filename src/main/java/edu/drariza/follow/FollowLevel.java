/*
 * Maps the five follow-level constants to the fixed protobuf numbers 0 to 4 and supplies the
 * EnumAdapter that converts between them on the wire.
 */
package edu.drariza.follow;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 等级
 */
public enum FollowLevel implements WireEnum {
  UnknownLevel(0),

  Excellent(1),

  Great(2),

  Good(3),

  KeepTrying(4);

  public static final ProtoAdapter<FollowLevel> ADAPTER = new ProtoAdapter_FollowLevel();

  private final int value;

  FollowLevel(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number outside 0 to 4 returns null, which makes EnumAdapter decoding throw
   * EnumConstantNotFoundException, so message decoders can keep the raw number.
   */
  public static FollowLevel fromValue(int value) {
    switch (value) {
      case 0: return UnknownLevel;
      case 1: return Excellent;
      case 2: return Great;
      case 3: return Good;
      case 4: return KeepTrying;
      default: return null;
    }
  }

  private static final class ProtoAdapter_FollowLevel extends EnumAdapter<FollowLevel> {
    ProtoAdapter_FollowLevel() {
      super(FollowLevel.class);
    }

    @Override
    protected FollowLevel fromValue(int value) {
      return FollowLevel.fromValue(value);
    }
  }
}
