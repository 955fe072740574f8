/*
 * Maps each follow content type constant to a fixed wire integer and back, and supplies a Wire
 * enum adapter so protobuf messages can read and write the constant as a number.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FollowContentType implements WireEnum {
  FollowContentTypeUnknown(0),

  FollowContentTypeWord(1),

  FollowContentTypeSentence(2);

  public static final ProtoAdapter<FollowContentType> ADAPTER = new ProtoAdapter_FollowContentType();

  private final int value;

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number outside 0 to 2 yields null, which the adapter below turns into a decode exception
   * instead of returning a constant.
   */
  public static FollowContentType fromValue(int value) {
    switch (value) {
      case 0: return FollowContentTypeUnknown;
      case 1: return FollowContentTypeWord;
      case 2: return FollowContentTypeSentence;
      default: return null;
    }
  }

  FollowContentType(int value) {
    this.value = value;
  }

  private static final class ProtoAdapter_FollowContentType extends EnumAdapter<FollowContentType> {
    ProtoAdapter_FollowContentType() {
      super(FollowContentType.class);
    }

    @Override
    protected FollowContentType fromValue(int value) {
      return FollowContentType.fromValue(value);
    }
  }
}
