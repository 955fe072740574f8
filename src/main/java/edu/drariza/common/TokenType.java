/*
 * Lists three token kinds, each tied to the integer that represents it on the wire, with an
 * adapter that maps numbers back to constants.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TokenType implements WireEnum {
  TokenTypeUnknown(0),

  TokenTypeClient(1),

  TokenTypeWeb(2);

  public static final ProtoAdapter<TokenType> ADAPTER = new ProtoAdapter_TokenType();

  private final int value;

  private TokenType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static TokenType fromValue(int value) {
    switch (value) {
      case 0: return TokenTypeUnknown;
      case 1: return TokenTypeClient;
      case 2: return TokenTypeWeb;
      // An unrecognized number gives null, which EnumAdapter turns into an
      // EnumConstantNotFoundException during decoding.
      default: return null;
    }
  }

  private static final class ProtoAdapter_TokenType extends EnumAdapter<TokenType> {
    ProtoAdapter_TokenType() {
      super(TokenType.class);
    }

    @Override
    protected TokenType fromValue(int value) {
      return TokenType.fromValue(value);
    }
  }
}
