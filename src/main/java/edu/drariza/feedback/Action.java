/*
 * Holds an immutable message of an integer status, a feedback id and a creation time, and encodes
 * and decodes it as protobuf through Wire. Decoding fills a Builder whose defaults are 0 for all
 * three fields, so a missing field reads back as 0. The constructors, by contrast, keep nulls, and
 * encoding then skips those fields. Tags the code does not know are kept as raw unknownFields and
 * written back after the known fields.
 */
package edu.drariza.feedback;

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

public final class Action extends AndroidMessage<Action, Action.Builder> {
  public static final ProtoAdapter<Action> ADAPTER = new ProtoAdapter_Action();

  public static final Parcelable.Creator<Action> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_FB_STATUS = 0;

  public static final Long DEFAULT_FEEDBACK_ID = 0L;

  /**
   * Reuses the same boxed 0L as DEFAULT_FEEDBACK_ID, so both defaults equal 0.
   */
  public static final Long DEFAULT_CREATE_TIME = DEFAULT_FEEDBACK_ID;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer fb_status;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long feedback_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long create_time;

  /**
   * Null arguments stay null here rather than taking the defaults, and they are left out when
   * encoding.
   */
  public Action(Integer fb_status, Long feedback_id, Long create_time) {
    this(fb_status, feedback_id, create_time, ByteString.EMPTY);
  }

  public Action(Integer fb_status, Long feedback_id, Long create_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.fb_status = fb_status;
    this.feedback_id = feedback_id;
    this.create_time = create_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.fb_status = fb_status;
    builder.feedback_id = feedback_id;
    builder.create_time = create_time;
    // Unknown bytes are copied so that a builder built unchanged yields an equal Action.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Action)) return false;
    Action o = (Action) other;
    // Unknown bytes count toward equality, so equal fields alone are not enough.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(fb_status, o.fb_status)
        && Internal.equals(feedback_id, o.feedback_id)
        && Internal.equals(create_time, o.create_time);
  }

  @Override
  public int hashCode() {
    // Cached in the base-class hashCode field, with 0 meaning not computed, so a result of exactly
    // 0 is recomputed on each call. Each field adds to result * 37, with null adding 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (fb_status != null ? fb_status.hashCode() : 0);
      result = result * 37 + (feedback_id != null ? feedback_id.hashCode() : 0);
      result = result * 37 + (create_time != null ? create_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (fb_status != null) builder.append(", fb_status=").append(fb_status);
    if (feedback_id != null) builder.append(", feedback_id=").append(feedback_id);
    if (create_time != null) builder.append(", create_time=").append(create_time);
    // Drops the leading ", " of the first present field; with all fields null it yields
    // "Action{}".
    return builder.replace(0, 2, "Action{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Action, Builder> {
    public Integer fb_status;

    public Long feedback_id;

    public Long create_time;

    /**
     * Every field gets 0, so a Builder built without setters gives Action{fb_status=0,
     * feedback_id=0, create_time=0}.
     */
    public Builder() {
      fb_status = DEFAULT_FB_STATUS;
      feedback_id = DEFAULT_FEEDBACK_ID;
      create_time = DEFAULT_CREATE_TIME;
    }

    public Builder fb_status(Integer fb_status) {
      this.fb_status = fb_status;
      return this;
    }

    public Builder feedback_id(Long feedback_id) {
      this.feedback_id = feedback_id;
      return this;
    }

    public Builder create_time(Long create_time) {
      this.create_time = create_time;
      return this;
    }

    @Override
    public Action build() {
      return new Action(fb_status, feedback_id, create_time, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Action extends ProtoAdapter<Action> {
    public ProtoAdapter_Action() {
      super(FieldEncoding.LENGTH_DELIMITED, Action.class);
    }

    @Override
    public int encodedSize(Action value) {
      // Null fields count 0 bytes. A present 0 for fb_status costs 2 bytes (key plus a one-byte
      // varint), but INT32 sign-extends negatives, so any negative fb_status costs 11.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.fb_status)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.feedback_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.create_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Action value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.fb_status);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.feedback_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.create_time);
      // Unknown bytes are appended after the three known fields, matching the size counted in
      // encodedSize.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Action decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is passed to endMessageAndGetUnknownFields once nextTag
      // returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.fb_status(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.feedback_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.create_time(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 are read past and collected as unknown fields rather than
            // failing the decode.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Action redact(Action value) {
      // No field is treated as redacted, so the copy differs only by having its unknown fields
      // cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
