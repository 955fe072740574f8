/*
 * Wire enum for the kind of interactive question, mapping each constant to its protobuf number and
 * back; the nested adapter reads and writes it as a varint.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum InteractiveQuestionType implements WireEnum {
  InteractiveQuestionTypeUnknown(0),

  InteractiveQuestionTypeClick(1),

  InteractiveQuestionTypeDrag(2),

  InteractiveQuestionTypeLine(3),

  InteractiveQuestionTypeFill(4);

  public static final ProtoAdapter<InteractiveQuestionType> ADAPTER = new ProtoAdapter_InteractiveQuestionType();

  private final int value;

  InteractiveQuestionType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Maps a wire number to its constant; for example, 3 gives InteractiveQuestionTypeLine. Numbers
   * outside 0 to 4 return null, which EnumAdapter reports as EnumConstantNotFoundException so that
   * a message decoder can keep the raw value.
   */
  public static InteractiveQuestionType fromValue(int value) {
    switch (value) {
      case 0: return InteractiveQuestionTypeUnknown;
      case 1: return InteractiveQuestionTypeClick;
      case 2: return InteractiveQuestionTypeDrag;
      case 3: return InteractiveQuestionTypeLine;
      case 4: return InteractiveQuestionTypeFill;
      default: return null;
    }
  }

  private static final class ProtoAdapter_InteractiveQuestionType extends EnumAdapter<InteractiveQuestionType> {
    ProtoAdapter_InteractiveQuestionType() {
      super(InteractiveQuestionType.class);
    }

    @Override
    protected InteractiveQuestionType fromValue(int value) {
      return InteractiveQuestionType.fromValue(value);
    }
  }
}
