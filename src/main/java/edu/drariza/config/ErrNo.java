/*
 * Lists error numbers as a Wire protobuf enum, pairing each constant with a fixed wire number and
 * letting the nested adapter map numbers back to constants.
 */
package edu.drariza.config;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ErrNo implements WireEnum {
  SUCCESS(0),

  PARAMS_ERROR(1000),

  SERVER_INTERNAL_ERROR(1001),

  SSO_AUTHENTICATION_FAIL(1002),

  EXCEED_CONFIG_SUITE_COUNT_LIMIT_ERROR(2001),

  PRODUCT_EXIST_ERROR(3001),

  PRODUCT_APP_INVALID_ERROR(3002),

  ROOM_CLOSED(4001),

  PLAYBACK_NOT_READY(4002),

  PLAYBACK_READY(4003),

  UPLOAD_TOS_FAILED(9001),

  UPLOAD_IMAGEX_FAILED(9002);

  public static final ProtoAdapter<ErrNo> ADAPTER = new ProtoAdapter_ErrNo();

  /**
   * The number written on the wire; getValue() exposes it for encoding.
   */
  private final int value;

  ErrNo(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Matches numbers exactly; any unlisted number, negatives included, gives null rather than an
   * exception.
   */
  public static ErrNo fromValue(int value) {
    switch (value) {
      case 0: return SUCCESS;
      case 1000: return PARAMS_ERROR;
      case 1001: return SERVER_INTERNAL_ERROR;
      case 1002: return SSO_AUTHENTICATION_FAIL;
      case 2001: return EXCEED_CONFIG_SUITE_COUNT_LIMIT_ERROR;
      case 3001: return PRODUCT_EXIST_ERROR;
      case 3002: return PRODUCT_APP_INVALID_ERROR;
      case 4001: return ROOM_CLOSED;
      case 4002: return PLAYBACK_NOT_READY;
      case 4003: return PLAYBACK_READY;
      case 9001: return UPLOAD_TOS_FAILED;
      case 9002: return UPLOAD_IMAGEX_FAILED;
      default: return null;
    }
  }

  private static final class ProtoAdapter_ErrNo extends EnumAdapter<ErrNo> {
    ProtoAdapter_ErrNo() {
      super(ErrNo.class);
    }

    @Override
    protected ErrNo fromValue(int value) {
      return ErrNo.fromValue(value);
    }
  }
}
