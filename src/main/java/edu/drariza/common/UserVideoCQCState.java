/*
 * An immutable Wire protobuf message that pairs a 64-bit sequence id (tag 1) with a UserVideoAudit
 * enum value (tag 2), and it can also be passed as a Parcelable through CREATOR. Instances come
 * from the constructors or from the Builder. The nested adapter writes the fields in tag order and
 * then appends any unknown bytes it kept. Decoding fills a fresh Builder, so absent fields take
 * the declared defaults. Unknown tags and unrecognised enum numbers survive a decode and re-encode
 * round trip as unknown fields, and equals and hashCode also compare those bytes.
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

public final class UserVideoCQCState extends AndroidMessage<UserVideoCQCState, UserVideoCQCState.Builder> {
  /**
   * CREATOR is built from this adapter, so ADAPTER must be declared above it; Java runs static
   * initialisers in order, and otherwise newCreator would receive null.
   */
  public static final ProtoAdapter<UserVideoCQCState> ADAPTER = new ProtoAdapter_UserVideoCQCState();

  public static final Parcelable.Creator<UserVideoCQCState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder constructor is the only place that applies these defaults; the public constructors
   * store whatever they are given, including null.
   */
  public static final Long DEFAULT_SEQ_ID = 0L;

  public static final UserVideoAudit DEFAULT_USER_VIDEO_AUDIT = UserVideoAudit.Unknow;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.UserVideoAudit#ADAPTER"
  )
  public final UserVideoAudit user_video_audit;

  public UserVideoCQCState(Long seq_id, UserVideoAudit user_video_audit) {
    this(seq_id, user_video_audit, ByteString.EMPTY);
  }

  public UserVideoCQCState(Long seq_id, UserVideoAudit user_video_audit, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
    this.user_video_audit = user_video_audit;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.user_video_audit = user_video_audit;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserVideoCQCState)) return false;
    UserVideoCQCState o = (UserVideoCQCState) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(user_video_audit, o.user_video_audit);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means it has not been computed yet; a
    // state whose hash really works out to 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (user_video_audit != null ? user_video_audit.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (user_video_audit != null) builder.append(", user_video_audit=").append(user_video_audit);
    // Every appended part starts with ", ", so replacing the first two characters swaps that
    // separator for the class prefix; with both fields null the buffer is empty, replace simply
    // inserts the prefix, and the result is "UserVideoCQCState{}".
    return builder.replace(0, 2, "UserVideoCQCState{").append('}').toString();
  }

  private static final class ProtoAdapter_UserVideoCQCState extends ProtoAdapter<UserVideoCQCState> {
    public ProtoAdapter_UserVideoCQCState() {
      super(FieldEncoding.LENGTH_DELIMITED, UserVideoCQCState.class);
    }

    @Override
    public int encodedSize(UserVideoCQCState value) {
      // Null fields add zero bytes, and encode writes nothing for them; this total must match what
      // encode actually writes.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id)
          + UserVideoAudit.ADAPTER.encodedSizeWithTag(2, value.user_video_audit)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserVideoCQCState value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
      UserVideoAudit.ADAPTER.encodeWithTag(writer, 2, value.user_video_audit);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserVideoCQCState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be passed back to endMessageAndGetUnknownFields after the loop, and nextTag
      // returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          // If the number has no UserVideoAudit constant, it is kept as an unknown varint under
          // tag 2 instead of failing the whole decode, and user_video_audit stays at its default.
          case 2: try {
            builder.user_video_audit(UserVideoAudit.ADAPTER.decode(reader));
          } catch (ProtoAdapter.EnumConstantNotFoundException e) {
            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
          } break;
          default: {
            // The reader buffers skipped fields and hands them back in
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserVideoCQCState redact(UserVideoCQCState value) {
      // Redaction here only drops unknown fields; seq_id and user_video_audit are copied through
      // unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Starts from the declared defaults, so new Builder().build() gives seq_id 0 and
   * user_video_audit Unknow rather than nulls.
   */
  public static final class Builder extends Message.Builder<UserVideoCQCState, Builder> {
    public Long seq_id;

    public UserVideoAudit user_video_audit;

    public Builder() {
      this.seq_id = DEFAULT_SEQ_ID;
      this.user_video_audit = DEFAULT_USER_VIDEO_AUDIT;
    }

    /**
     * Calling this again overwrites the earlier value, which is why a tag repeated in the input
     * leaves the last value decoded.
     */
    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder user_video_audit(UserVideoAudit user_video_audit) {
      this.user_video_audit = user_video_audit;
      return this;
    }

    @Override
    public UserVideoCQCState build() {
      // buildUnknownFields joins every byte run added through addUnknownField and
      // addUnknownFields, including the runs newBuilder carried over.
      return new UserVideoCQCState(seq_id, user_video_audit, super.buildUnknownFields());
    }
  }
}
