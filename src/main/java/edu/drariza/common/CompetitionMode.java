/*
 * Lists the two competition modes with the numbers they carry on the wire, and converts numbers
 * read back into constants for the protobuf adapter.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CompetitionMode implements WireEnum {
  CompetitionModeClass(0),

  CompetitionModeMiniGroup(1);

  public static final ProtoAdapter<CompetitionMode> ADAPTER = new ProtoAdapter_CompetitionMode();

  private final int value;

  CompetitionMode(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static CompetitionMode fromValue(int value) {
    switch (value) {
      case 0: return CompetitionModeClass;
      case 1: return CompetitionModeMiniGroup;
      // Null makes the adapter raise EnumConstantNotFoundException, which CompetitionConfig's
      // decoder catches to keep the number as an unknown field.
      default: return null;
    }
  }

  private static final class ProtoAdapter_CompetitionMode extends EnumAdapter<CompetitionMode> {
    ProtoAdapter_CompetitionMode() {
      super(CompetitionMode.class);
    }

    @Override
    protected CompetitionMode fromValue(int value) {
      return CompetitionMode.fromValue(value);
    }
  }
}
