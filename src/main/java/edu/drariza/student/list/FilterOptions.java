/*
 * Enumerates the filter kinds a FilterRules message can name, pairs each with its wire number from
 * 0 to 5, and provides ADAPTER for encoding and decoding.
 */
package edu.drariza.student.list;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FilterOptions implements WireEnum {
  FilterOptionsNone(0),

  FilterOptionsOnline(1),

  FilterOptionsHandUp(2),

  FilterOptionsStage(3),

  FilterOptionsPrivateChat(4),

  FilterOptionsStudentName(5);

  public static final ProtoAdapter<FilterOptions> ADAPTER = new ProtoAdapter_FilterOptions();

  private final int value;

  FilterOptions(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Each case must match the number passed to its constant above. Any number outside 0 to 5
   * returns null, which ADAPTER treats as an unknown constant and FilterRules' decode stores as an
   * unknown field.
   */
  public static FilterOptions fromValue(int value) {
    switch (value) {
      case 0: return FilterOptionsNone;
      case 1: return FilterOptionsOnline;
      case 2: return FilterOptionsHandUp;
      case 3: return FilterOptionsStage;
      case 4: return FilterOptionsPrivateChat;
      case 5: return FilterOptionsStudentName;
      default: return null;
    }
  }

  private static final class ProtoAdapter_FilterOptions extends EnumAdapter<FilterOptions> {
    ProtoAdapter_FilterOptions() {
      super(FilterOptions.class);
    }

    @Override
    protected FilterOptions fromValue(int value) {
      return FilterOptions.fromValue(value);
    }
  }
}
