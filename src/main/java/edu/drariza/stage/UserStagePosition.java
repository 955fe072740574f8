/*
 * Defines an immutable protobuf message that pairs a string user_id (tag 1) with a nested
 * StagePosition (tag 2), built on the Wire library's AndroidMessage. Instances come from the
 * constructors or from Builder, and newBuilder copies a message's fields back into a Builder for
 * editing. The private adapter is the only codec: encode writes tag 1, then tag 2, then the
 * preserved unknown bytes, and decode rebuilds the message through a Builder. The same adapter
 * backs CREATOR for Android parcels, and unknown fields flow through decode, equals, hashCode and
 * re-encode.
 */
package edu.drariza.stage;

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

public final class UserStagePosition extends AndroidMessage<UserStagePosition, UserStagePosition.Builder> {
  /**
   * Must stay declared before CREATOR, because static fields initialise in source order and
   * newCreator would otherwise receive a null adapter.
   */
  public static final ProtoAdapter<UserStagePosition> ADAPTER = new ProtoAdapter_UserStagePosition();

  public static final Parcelable.Creator<UserStagePosition> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Mirrors the empty string that the Builder constructor assigns to user_id; the Builder uses its
   * own literal, so the two must change together.
   */
  public static final String DEFAULT_USER_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.stage.StagePosition#ADAPTER"
  )
  public final StagePosition position;

  public UserStagePosition(String user_id, StagePosition position) {
    // Messages made through this constructor carry no unknown fields.
    this(user_id, position, ByteString.EMPTY);
  }

  public UserStagePosition(String user_id, StagePosition position, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.position = position;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.position = position;
    // Unknown fields go into the builder too, so building after an edit still re-emits any
    // unrecognised tags this message was decoded with.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserStagePosition)) return false;
    UserStagePosition o = (UserStagePosition) other;
    // Unknown fields take part in equality, so two messages with the same user_id and position but
    // different unrecognised bytes are unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(position, o.position);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, where 0 means not yet computed; a
    // message whose real hash is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null contributing 0; int
      // overflow simply wraps.
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (position != null ? position.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (position != null) builder.append(", position=").append(position);
    // Each present field is prefixed with ", ", and replace(0, 2, ...) swaps the first prefix for
    // the class name. For example, user_id "u1" with a null position gives ", user_id=u1", which
    // becomes "UserStagePosition{user_id=u1}"; when both are null, the empty builder becomes
    // "UserStagePosition{}".
    return builder.replace(0, 2, "UserStagePosition{").append('}').toString();
  }

  private static final class ProtoAdapter_UserStagePosition extends ProtoAdapter<UserStagePosition> {
    public ProtoAdapter_UserStagePosition() {
      super(FieldEncoding.LENGTH_DELIMITED, UserStagePosition.class);
    }

    @Override
    public int encodedSize(UserStagePosition value) {
      // Must equal the byte count that encode writes, because it is used to length-prefix this
      // message when it is nested; null fields add nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + StagePosition.ADAPTER.encodedSizeWithTag(2, value.position)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserStagePosition value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      StagePosition.ADAPTER.encodeWithTag(writer, 2, value.position);
      // Unrecognised bytes are appended after the known tags, exactly as they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserStagePosition decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessageAndGetUnknownFields, which closes this
      // message's bounds and returns the skipped fields.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last user_id on the wire wins.
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.position(StagePosition.ADAPTER.decode(reader)); break;
          default: {
            // Skipped tags are recorded by the reader and attached to the builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserStagePosition redact(UserStagePosition value) {
      Builder builder = value.newBuilder();
      // Only the nested position is redacted; user_id is kept as is, and unknown fields are
      // dropped.
      if (builder.position != null) builder.position = StagePosition.ADAPTER.redact(builder.position);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserStagePosition, Builder> {
    public String user_id;

    public StagePosition position;

    public Builder() {
      // position is left null, so a message built without setting it omits tag 2 when encoded.
      user_id = "";
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder position(StagePosition position) {
      this.position = position;
      return this;
    }

    @Override
    public UserStagePosition build() {
      return new UserStagePosition(user_id, position, super.buildUnknownFields());
    }
  }
}
