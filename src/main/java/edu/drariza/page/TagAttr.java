/*
 * Lists the tag attribute kinds with protobuf wire numbers 0 to 16. It also provides the varint
 * adapter that TagItem uses to read and write its tag_attr field.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * tag属性
 */
public enum TagAttr implements WireEnum {
  TagAttrUnknown(0),
  TagAttrPDF(1),
  TagAttrH5(2),
  TagAttrInteractive(3),
  TagAttrNormal(4),
  TagAttrContent(5),
  TagAttrAnswer(6),
  TagAttrClick(7),
  TagAttrDrag(8),
  TagAttrMemCard(9),
  TagAttrSingleQuiz(10),
  TagAttrConQuiz(11),
  TagAttrDragGame(12),
  TagAttrCocos(13),
  TagAttrFill(14),
  TagAttrSingleQuizSingleQuestion(15),
  TagAttrSingleQuizMultiQuestion(16);

  /**
   * Its decode goes through fromValue below. A null result makes it throw, and TagItem's decoder
   * catches that to keep the raw number as an unknown field.
   */
  public static final ProtoAdapter<TagAttr> ADAPTER = new ProtoAdapter_TagAttr();

  private final int value;

  TagAttr(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Numbers map one to one onto the constants in declaration order. A new constant needs its own
   * case here, or it is decoded as an unrecognized number.
   */
  public static TagAttr fromValue(int value) {
    switch (value) {
      case 0: return TagAttrUnknown;
      case 1: return TagAttrPDF;
      case 2: return TagAttrH5;
      case 3: return TagAttrInteractive;
      case 4: return TagAttrNormal;
      case 5: return TagAttrContent;
      case 6: return TagAttrAnswer;
      case 7: return TagAttrClick;
      case 8: return TagAttrDrag;
      case 9: return TagAttrMemCard;
      case 10: return TagAttrSingleQuiz;
      case 11: return TagAttrConQuiz;
      case 12: return TagAttrDragGame;
      case 13: return TagAttrCocos;
      case 14: return TagAttrFill;
      case 15: return TagAttrSingleQuizSingleQuestion;
      case 16: return TagAttrSingleQuizMultiQuestion;
      default: return null;
    }
  }

  private static final class ProtoAdapter_TagAttr extends EnumAdapter<TagAttr> {
    ProtoAdapter_TagAttr() {
      super(TagAttr.class);
    }

    @Override
    protected TagAttr fromValue(int value) {
      return TagAttr.fromValue(value);
    }
  }
}
