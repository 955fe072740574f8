/*
 * Keeps a field-less message as an opaque byte string. Decoding reads each tag into the unknown
 * fields, and encoding writes that byte string back as is. Comparing, hashing, copying through the
 * builder and redacting all act on it alone.
 */
package edu.drariza.stage;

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
 * One user's stage operation; no field of it is read by this build, so its bytes are kept as
 * unknown fields.
 */
public final class UserAction extends AndroidMessage<UserAction, UserAction.Builder> {
  /**
   * Declared ahead of CREATOR because static initializers run top to bottom and CREATOR is built
   * from ADAPTER.
   */
  public static final ProtoAdapter<UserAction> ADAPTER = new ProtoAdapter_UserAction();

  public static final Parcelable.Creator<UserAction> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;
  public UserAction() {
    this(ByteString.EMPTY);
  }

  /**
   * Both the no-argument constructor and the builder end here; the bytes become the message's
   * whole content.
   */
  public UserAction(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserAction)) return false;
    UserAction o = (UserAction) other;
    // Two actions are equal when their bytes match, so one decoded twice from the same input
    // compares equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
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
    // Nothing is ever appended, so the result is always "UserAction{}". replace on the empty builder
    // only inserts the prefix.
    return builder.replace(0, 2, "UserAction{").append('}').toString();
  }

  private static final class ProtoAdapter_UserAction extends ProtoAdapter<UserAction> {
    public ProtoAdapter_UserAction() {
      super(FieldEncoding.LENGTH_DELIMITED, UserAction.class);
    }

    @Override
    public int encodedSize(UserAction value) {
      // Matches encode exactly: the bytes are written raw, with no tag of their own, so their size
      // is the body size.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserAction value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserAction decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; each earlier tag is read into the
      // unknown-field buffer.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserAction redact(UserAction value) {
      // The builder starts from this value's bytes and then drops them, so the result is always an
      // empty action.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserAction, Builder> {
    public Builder() {
    }

    @Override
    public UserAction build() {
      return new UserAction(super.buildUnknownFields());
    }
  }
}
