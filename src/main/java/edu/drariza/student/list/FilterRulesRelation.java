/*
 * Names the two ways filter rules can be related, AND as 0 and OR as 1; ADAPTER converts between
 * the constants and their wire numbers.
 */
package edu.drariza.student.list;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FilterRulesRelation implements WireEnum {
  FilterRulesRelationAND(0),

  FilterRulesRelationOR(1);

  public static final ProtoAdapter<FilterRulesRelation> ADAPTER = new ProtoAdapter_FilterRulesRelation();

  private final int value;

  FilterRulesRelation(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number other than 0 or 1 returns null, which ADAPTER reports as an unknown enum constant
   * instead of a value.
   */
  public static FilterRulesRelation fromValue(int value) {
    switch (value) {
      case 0: return FilterRulesRelationAND;
      case 1: return FilterRulesRelationOR;
      default: return null;
    }
  }

  private static final class ProtoAdapter_FilterRulesRelation extends EnumAdapter<FilterRulesRelation> {
    ProtoAdapter_FilterRulesRelation() {
      super(FilterRulesRelation.class);
    }

    @Override
    protected FilterRulesRelation fromValue(int value) {
      return FilterRulesRelation.fromValue(value);
    }
  }
}
