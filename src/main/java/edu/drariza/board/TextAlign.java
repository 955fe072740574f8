/*
 * Lists the four text alignments with their protobuf numbers 0 to 3 and maps numbers back to
 * constants for Wire decoding.
 */
package edu.drariza.board;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TextAlign implements WireEnum {
  TextAlign_Unknown(0),

  TextAlign_Left(1),

  TextAlign_Center(2),

  TextAlign_Right(3);

  public static final ProtoAdapter<TextAlign> ADAPTER = new ProtoAdapter_TextAlign();

  private final int value;

  TextAlign(int value) {
    this.value = value;
  }

  /**
   * Any number outside 0 to 3 gives null, which the Wire EnumAdapter reports as
   * EnumConstantNotFoundException during decode.
   */
  public static TextAlign fromValue(int value) {
    switch (value) {
      case 0: return TextAlign_Unknown;
      case 1: return TextAlign_Left;
      case 2: return TextAlign_Center;
      case 3: return TextAlign_Right;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    // Returns the number written on the wire, for example 2 for TextAlign_Center.
    return value;
  }

  private static final class ProtoAdapter_TextAlign extends EnumAdapter<TextAlign> {
    ProtoAdapter_TextAlign() {
      super(TextAlign.class);
    }

    @Override
    protected TextAlign fromValue(int value) {
      return TextAlign.fromValue(value);
    }
  }
}
