/*
 * Holds one optional 64-bit sequence number as an immutable protobuf message that can also pass
 * through an Android Parcel via CREATOR. A Builder collects the field and build() makes the
 * message. ADAPTER writes seq_id as field 1, then any preserved unknown bytes. It decodes by
 * filling a fresh Builder, so tags it does not know survive a decode-then-encode round trip.
 * equals and hashCode both cover seq_id and the unknown bytes.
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

public final class UserStateVersion extends AndroidMessage<UserStateVersion, UserStateVersion.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<UserStateVersion> ADAPTER = new ProtoAdapter_UserStateVersion();

  /**
   * Static fields initialise in textual order, so CREATOR must stay below ADAPTER or it would be
   * built from a null adapter.
   */
  public static final Parcelable.Creator<UserStateVersion> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final Long DEFAULT_SEQ_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  public UserStateVersion(Long seq_id) {
    this(seq_id, ByteString.EMPTY);
  }

  /**
   * seq_id may be null here; encode skips a null value and toString omits it, whereas a Builder
   * starts it at 0.
   */
  public UserStateVersion(Long seq_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserStateVersion)) return false;
    UserStateVersion o = (UserStateVersion) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id);
  }

  @Override
  public int hashCode() {
    // A cached 0 means not yet computed, so a message whose real hash is 0 recomputes on every
    // call; caching is sound only because both inputs are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    // Each field adds a leading ", " and replace swaps those two characters for the prefix: seq_id
    // 5 gives "UserStateVersion{seq_id=5}", while a null seq_id leaves the builder empty and
    // yields "UserStateVersion{}".
    return builder.replace(0, 2, "UserStateVersion{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserStateVersion, Builder> {
    public Long seq_id;

    public Builder() {
      seq_id = DEFAULT_SEQ_ID;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    @Override
    public UserStateVersion build() {
      return new UserStateVersion(seq_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserStateVersion extends ProtoAdapter<UserStateVersion> {
    public ProtoAdapter_UserStateVersion() {
      super(FieldEncoding.LENGTH_DELIMITED, UserStateVersion.class);
    }

    @Override
    public int encodedSize(UserStateVersion value) {
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserStateVersion value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserStateVersion decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields, which returns
      // the bytes of every tag sent to readUnknownField.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears twice, the later value wins; if it never appears, seq_id keeps the
          // Builder default 0 rather than null.
          case 1: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserStateVersion redact(UserStateVersion value) {
      // Only unknown fields are dropped; seq_id carries over unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
