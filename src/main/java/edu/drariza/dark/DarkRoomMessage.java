/*
 * Holds a message with one optional UserDarkStatus field at tag 1, and converts it to and from
 * protobuf wire form and Android parcels through a shared adapter. Decoding fills a Builder and
 * calls build. Encoding writes tag 1 and then any unknown-field bytes kept from decoding, so
 * fields this class does not know survive a round trip. The message is immutable, and edits go
 * through newBuilder and build.
 */
package edu.drariza.dark;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.UserDarkStatus;

import java.io.IOException;

import okio.ByteString;

public final class DarkRoomMessage extends AndroidMessage<DarkRoomMessage, DarkRoomMessage.Builder> {
  public static final ProtoAdapter<DarkRoomMessage> ADAPTER = new ProtoAdapter_DarkRoomMessage();

  public static final Parcelable.Creator<DarkRoomMessage> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserDarkStatus#ADAPTER"
  )
  public final UserDarkStatus user_dark_status;

  /**
   * This form carries no unknown fields. null is allowed and means the field is absent.
   */
  public DarkRoomMessage(UserDarkStatus user_dark_status) {
    this(user_dark_status, ByteString.EMPTY);
  }

  public DarkRoomMessage(UserDarkStatus user_dark_status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_dark_status = user_dark_status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_dark_status = user_dark_status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DarkRoomMessage)) return false;
    DarkRoomMessage o = (DarkRoomMessage) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_dark_status, o.user_dark_status);
  }

  @Override
  public int hashCode() {
    // The hash is cached, with 0 meaning not computed yet. For a null status the result is
    // unknownFields().hashCode() * 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_dark_status != null ? user_dark_status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_dark_status != null) builder.append(", user_dark_status=").append(user_dark_status);
    // With a null status nothing is appended, and replace on the empty builder yields
    // DarkRoomMessage{}.
    return builder.replace(0, 2, "DarkRoomMessage{").append('}').toString();
  }

  private static final class ProtoAdapter_DarkRoomMessage extends ProtoAdapter<DarkRoomMessage> {
    public ProtoAdapter_DarkRoomMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, DarkRoomMessage.class);
    }

    @Override
    public int encodedSize(DarkRoomMessage value) {
      // A null status adds no bytes, so a message without a status encodes to just its unknown
      // fields.
      return UserDarkStatus.ADAPTER.encodedSizeWithTag(1, value.user_dark_status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DarkRoomMessage value) throws IOException {
      UserDarkStatus.ADAPTER.encodeWithTag(writer, 1, value.user_dark_status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DarkRoomMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the value decoded last replaces the earlier ones.
          case 1: builder.user_dark_status(UserDarkStatus.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DarkRoomMessage redact(DarkRoomMessage value) {
      Builder builder = value.newBuilder();
      // The status is passed through its own adapter's redaction only when it is present. Unknown
      // fields are dropped afterwards.
      if (builder.user_dark_status != null) builder.user_dark_status = UserDarkStatus.ADAPTER.redact(builder.user_dark_status);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<DarkRoomMessage, Builder> {
    public UserDarkStatus user_dark_status;

    /**
     * No default is set here, so a message decoded without tag 1 has a null user_dark_status.
     */
    public Builder() {
    }

    public Builder user_dark_status(UserDarkStatus user_dark_status) {
      this.user_dark_status = user_dark_status;
      return this;
    }

    @Override
    public DarkRoomMessage build() {
      return new DarkRoomMessage(user_dark_status, super.buildUnknownFields());
    }
  }
}
