/*
 * Lists the private-chat action codes with their protobuf numbers 0 to 5 and supplies the Wire
 * adapter that writes each constant as its number and maps numbers back to constants.
 */
package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PrivateChatAction implements WireEnum {
  PrivateChatActionUnknown(0),

  PrivateChatActionOpen(1),

  PrivateChatActionAccept(2),

  PrivateChatActionRefuse(3),

  PrivateChatActionClose(4),

  PrivateChatActionOpenAndAutoAccept(5);

  public static final ProtoAdapter<PrivateChatAction> ADAPTER = new ProtoAdapter_PrivateChatAction();

  private final int value;

  @Override
  public int getValue() {
    return value;
  }

  public static PrivateChatAction fromValue(int value) {
    switch (value) {
      case 0: return PrivateChatActionUnknown;
      case 1: return PrivateChatActionOpen;
      case 2: return PrivateChatActionAccept;
      case 3: return PrivateChatActionRefuse;
      case 4: return PrivateChatActionClose;
      case 5: return PrivateChatActionOpenAndAutoAccept;
      // Returning null for a number outside 0 to 5 makes the Wire enum adapter throw
      // EnumConstantNotFoundException, which message decoders catch to keep the raw number as an
      // unknown field.
      default: return null;
    }
  }

  private static final class ProtoAdapter_PrivateChatAction extends EnumAdapter<PrivateChatAction> {
    ProtoAdapter_PrivateChatAction() {
      super(PrivateChatAction.class);
    }

    @Override
    protected PrivateChatAction fromValue(int value) {
      return PrivateChatAction.fromValue(value);
    }
  }

  private PrivateChatAction(int value) {
    this.value = value;
  }
}
