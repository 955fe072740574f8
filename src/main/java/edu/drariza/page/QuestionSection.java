/*
 * Maps the three question section values to and from their protobuf numbers 0, 1 and 2. The nested
 * EnumAdapter relies on fromValue when it decodes a number.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum QuestionSection implements WireEnum {
  QuestionSectionUnknown(0),

  QuestionSectionContent(1),

  QuestionSectionAnswer(2);

  public static final ProtoAdapter<QuestionSection> ADAPTER = new ProtoAdapter_QuestionSection();

  private final int value;

  QuestionSection(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static QuestionSection fromValue(int value) {
    // Any number other than 0, 1 or 2 yields null. EnumAdapter then raises
    // EnumConstantNotFoundException for it.
    switch (value) {
      case 0: return QuestionSectionUnknown;
      case 1: return QuestionSectionContent;
      case 2: return QuestionSectionAnswer;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_QuestionSection extends EnumAdapter<QuestionSection> {
    ProtoAdapter_QuestionSection() {
      super(QuestionSection.class);
    }

    @Override
    protected QuestionSection fromValue(int value) {
      return QuestionSection.fromValue(value);
    }
  }
}
