/*
 * Defines an immutable protobuf message with one string field, banke_id, at tag 1, built on Wire's
 * Android message base. Instances come from the constructors or the nested Builder. ADAPTER turns
 * them into wire bytes and back, and CREATOR reuses ADAPTER so instances can travel in an Android
 * Parcel. Tags the decoder does not recognize are kept as raw unknown-field bytes, which
 * newBuilder carries, equals and hashCode include, and encode writes back.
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

public final class EVGroupExtra extends AndroidMessage<EVGroupExtra, EVGroupExtra.Builder> {
  /**
   * CREATOR and the base constructor both take this adapter, so it has to be initialized before
   * them; being the first static in the class ensures that.
   */
  public static final ProtoAdapter<EVGroupExtra> ADAPTER = new ProtoAdapter_EVGroupExtra();

  public static final Parcelable.Creator<EVGroupExtra> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_BANKE_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String banke_id;

  public EVGroupExtra(String banke_id) {
    this(banke_id, ByteString.EMPTY);
  }

  public EVGroupExtra(String banke_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.banke_id = banke_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.banke_id = banke_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EVGroupExtra)) return false;
    EVGroupExtra o = (EVGroupExtra) other;
    // Two messages with the same banke_id but different unknown-field bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(banke_id, o.banke_id);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed, so a hash that
    // really comes out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (banke_id != null ? banke_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (banke_id != null) builder.append(", banke_id=").append(banke_id);
    // Each field is appended with a leading ", " and replace swaps those two characters for the
    // class name, so banke_id "a" gives "EVGroupExtra{banke_id=a}"; with banke_id null the buffer
    // is empty and the result is "EVGroupExtra{}".
    return builder.replace(0, 2, "EVGroupExtra{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EVGroupExtra, Builder> {
    public String banke_id;

    public Builder() {
      // Starting at the empty string, like DEFAULT_BANKE_ID, means build() gives a non-null
      // banke_id unless a caller sets null explicitly.
      banke_id = "";
    }

    public Builder banke_id(String banke_id) {
      this.banke_id = banke_id;
      return this;
    }

    @Override
    public EVGroupExtra build() {
      return new EVGroupExtra(banke_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EVGroupExtra extends ProtoAdapter<EVGroupExtra> {
    public ProtoAdapter_EVGroupExtra() {
      super(FieldEncoding.LENGTH_DELIMITED, EVGroupExtra.class);
    }

    @Override
    public int encodedSize(EVGroupExtra value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.banke_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EVGroupExtra value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.banke_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EVGroupExtra decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, and if tag 1 repeats, the later value
      // overwrites the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.banke_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EVGroupExtra redact(EVGroupExtra value) {
      // Keeps banke_id and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
