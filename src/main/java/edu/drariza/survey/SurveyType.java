/*
 * Lists the survey kinds with their fixed wire numbers 0, 1 and 2, and maps a number back to its
 * constant for Wire's enum adapter.
 */
package edu.drariza.survey;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 问卷类型
 */
public enum SurveyType implements WireEnum {
  SurveyType_Unknown(0),

  /**
   * 收获问卷
   */
  SurveyType_Acquire(1),

  /**
   * 喜爱问卷
   */
  SurveyType_Likes(2);

  public static final ProtoAdapter<SurveyType> ADAPTER = new ProtoAdapter_SurveyType();

  private final int value;

  SurveyType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static SurveyType fromValue(int value) {
    // Any number other than 0, 1 or 2 gives null, which EnumAdapter's decode turns into
    // EnumConstantNotFoundException so that the calling message can keep the number as an unknown
    // field.
    switch (value) {
      case 0: return SurveyType_Unknown;
      case 1: return SurveyType_Acquire;
      case 2: return SurveyType_Likes;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_SurveyType extends EnumAdapter<SurveyType> {
    ProtoAdapter_SurveyType() {
      super(SurveyType.class);
    }

    @Override
    protected SurveyType fromValue(int value) {
      return SurveyType.fromValue(value);
    }
  }
}
