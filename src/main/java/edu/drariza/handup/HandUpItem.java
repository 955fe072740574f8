/*
 * Pairs a user id with a time value as an immutable Wire protobuf message; both are strings (tags
 * 1 and 2), so time_ms is text rather than a number. Builder, ADAPTER and CREATOR follow the same
 * build, encode and parcel flow as the other messages in this package.
 */
package edu.drariza.handup;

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

public final class HandUpItem extends AndroidMessage<HandUpItem, HandUpItem.Builder> {
  public static final ProtoAdapter<HandUpItem> ADAPTER = new ProtoAdapter_HandUpItem();

  public static final Parcelable.Creator<HandUpItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";

  /**
   * time_ms is declared as a string, so any numeric meaning has to be parsed by the code that
   * reads it.
   */
  public static final String DEFAULT_TIME_MS = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String time_ms;

  public HandUpItem(String user_id, String time_ms) {
    this(user_id, time_ms, ByteString.EMPTY);
  }

  /**
   * The constructors apply no defaults; a null argument stays null and is then left out of
   * encoding, toString and the hash.
   */
  public HandUpItem(String user_id, String time_ms, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.time_ms = time_ms;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.time_ms = time_ms;
    // Carrying unknown fields over keeps a rebuilt item equal to its source.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HandUpItem)) return false;
    HandUpItem o = (HandUpItem) other;
    // Equality compares unknown-field bytes as well as both strings, with two nulls counting as
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(time_ms, o.time_ms);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited field, and 0 marks it as not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (time_ms != null ? time_ms.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (time_ms != null) builder.append(", time_ms=").append(time_ms);
    // The first ", " is replaced by the prefix, so user_id "u1" alone prints as
    // "HandUpItem{user_id=u1}".
    return builder.replace(0, 2, "HandUpItem{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HandUpItem, Builder> {
    public String user_id;

    public String time_ms;

    public Builder() {
      // Both fields start as "", so decoding an empty input gives an item whose fields are empty
      // strings rather than nulls.
      user_id = "";
      time_ms = "";
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder time_ms(String time_ms) {
      this.time_ms = time_ms;
      return this;
    }

    @Override
    public HandUpItem build() {
      return new HandUpItem(user_id, time_ms, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_HandUpItem extends ProtoAdapter<HandUpItem> {
    public ProtoAdapter_HandUpItem() {
      super(FieldEncoding.LENGTH_DELIMITED, HandUpItem.class);
    }

    @Override
    public int encodedSize(HandUpItem value) {
      // Null strings count for 0 bytes, so this total stays equal to the byte count that encode
      // produces.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.time_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HandUpItem value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.time_ms);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HandUpItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any order; a repeated tag simply overwrites the value set before it.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.time_ms(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader keeps this field so that it ends up among the unknown fields after the
            // loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public HandUpItem redact(HandUpItem value) {
      // The item has no nested messages, so redaction only clears the unknown fields and keeps
      // user_id and time_ms.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
