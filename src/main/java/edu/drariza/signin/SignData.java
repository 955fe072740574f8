/*
 * Wire protobuf message with no declared fields: every field read from the wire is kept as opaque
 * unknown-field bytes, and those bytes alone drive equality, hashing, encoding and size. The
 * nested adapter decodes into a Builder, whose build() wraps the collected bytes in a new
 * immutable message. CREATOR routes Android parceling through the same adapter.
 */
package edu.drariza.signin;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class SignData extends AndroidMessage<SignData, SignData.Builder> {
  public static final ProtoAdapter<SignData> ADAPTER = new ProtoAdapter_SignData();

  public static final Parcelable.Creator<SignData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public SignData() {
    this(ByteString.EMPTY);
  }

  public SignData(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SignData)) return false;
    SignData o = (SignData) other;
    // Equality rests only on the retained unknown bytes, so two instances with identical bytes are
    // equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The StringBuilder is empty, so replace(0, 2, ...) just inserts the prefix (the end index is
    // clamped to the length). The result is always SignData{}, whatever bytes are held.
    return builder.replace(0, 2, "SignData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SignData, Builder> {
    @Override
    public SignData build() {
      return new SignData(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SignData extends ProtoAdapter<SignData> {
    public ProtoAdapter_SignData() {
      super(FieldEncoding.LENGTH_DELIMITED, SignData.class);
    }

    @Override
    public int encodedSize(SignData value) {
      // The size equals the raw unknown bytes, matching encode, which writes nothing else.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SignData value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SignData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      final long token = reader.beginMessage();
      // Every tag goes to readUnknownField, which buffers it. The buffered bytes are handed over
      // by endMessageAndGetUnknownFields, which must receive the token returned by beginMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SignData redact(SignData value) {
      // Clearing the only content means redaction always yields a message with no unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
