/*
 * A Wire protobuf message with no declared fields, so all it holds is its unknown-field bytes. The
 * adapter sizes, writes and reads only those bytes, and equality, hashing and redaction are all
 * defined through them.
 */
package edu.drariza.board;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * Clears the board; the action carries no payload. Any bytes it receives are kept as unknown fields.
 */
public final class Clear extends AndroidMessage<Clear, Clear.Builder> {
  /**
   * The single adapter used to encode, decode and redact; the constructor hands it to the base
   * class and CREATOR reuses it.
   */
  public static final ProtoAdapter<Clear> ADAPTER = new ProtoAdapter_Clear();

  public static final Parcelable.Creator<Clear> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;
  /**
   * No unknown fields: it encodes to zero bytes and equals every other Clear that has none.
   */
  public Clear() {
    this(ByteString.EMPTY);
  }

  public Clear(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copying the unknown fields makes newBuilder().build() equal to this message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Clear)) return false;
    Clear o = (Clear) other;
    // Equal exactly when the unknown-field bytes match, as there are no declared fields to
    // compare.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // hashCode is the base class's cache, where 0 means not yet computed; a hash that really is 0
    // is worked out again on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Nothing is ever appended, so the result is always "Clear{}". replace on the empty builder
    // only inserts the prefix.
    return builder.replace(0, 2, "Clear{").append('}').toString();
  }

  private static final class ProtoAdapter_Clear extends ProtoAdapter<Clear> {
    public ProtoAdapter_Clear() {
      super(FieldEncoding.LENGTH_DELIMITED, Clear.class);
    }

    @Override
    public int encodedSize(Clear value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Clear value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Clear decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Each tag is kept as unknown whatever its number; nextTag gives -1 at the end of this
      // message.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Clear redact(Clear value) {
      Builder builder = value.newBuilder();
      // With the unknown fields dropped nothing is left, so the redacted copy equals new Clear().
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Clear, Builder> {
    public Builder() {
    }

    @Override
    public Clear build() {
      return new Clear(super.buildUnknownFields());
    }
  }
}
