/*
 * Immutable protobuf message carrying one optional string, color, at tag 1, with a Builder for
 * construction and a nested ProtoAdapter that encodes, decodes and redacts it. Decoding goes
 * through a Builder that starts color at DEFAULT_COLOR, so a message read without tag 1 holds that
 * default, while one built directly through the constructor may hold null.
 */
package edu.drariza.common;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class AuthExtra extends AndroidMessage<AuthExtra, AuthExtra.Builder> {
  public static final ProtoAdapter<AuthExtra> ADAPTER = new ProtoAdapter_AuthExtra();

  private static final long serialVersionUID = 0L;

  /**
   * Parcel creator backed by ADAPTER, so parceling uses the protobuf encoding.
   */
  public static final Parcelable.Creator<AuthExtra> CREATOR = newCreator(ADAPTER);

  public static final String DEFAULT_COLOR = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String color;

  public AuthExtra(String color) {
    this(color, ByteString.EMPTY);
  }

  public AuthExtra(String color, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // No copy or null check here: color may be null, and equals, hashCode, toString and the
    // adapter all treat null as absent.
    this.color = color;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.color = color;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AuthExtra)) return false;
    AuthExtra o = (AuthExtra) other;
    // Internal.equals compares color null-safely, so two messages with null colors and equal
    // unknown fields are equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(color, o.color);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null color adds zero, and the result is cached in the inherited hashCode field, with
      // zero meaning not yet computed.
      result = result * 37 + (color != null ? color.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // A null color is left out, giving "AuthExtra{}"; otherwise ", color=red" becomes
    // "AuthExtra{color=red}" once the two leading characters are replaced.
    if (color != null) builder.append(", color=").append(color);
    return builder.replace(0, 2, "AuthExtra{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AuthExtra, Builder> {
    public String color;

    public Builder() {
      color = DEFAULT_COLOR;
    }

    public Builder color(String color) {
      this.color = color;
      return this;
    }

    @Override
    public AuthExtra build() {
      return new AuthExtra(color, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AuthExtra extends ProtoAdapter<AuthExtra> {
    public ProtoAdapter_AuthExtra() {
      super(FieldEncoding.LENGTH_DELIMITED, AuthExtra.class);
    }

    @Override
    public int encodedSize(AuthExtra value) {
      // A null color adds no bytes here, matching encode, which then writes nothing for tag 1.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AuthExtra value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AuthExtra decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the value read last wins.
          case 1: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AuthExtra redact(AuthExtra value) {
      Builder builder = value.newBuilder();
      // Color is kept as it is; only the unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
