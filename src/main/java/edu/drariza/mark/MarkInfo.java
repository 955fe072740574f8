/*
 * Holds one mark record as an immutable protobuf message with five fields, and lets Android parcel
 * it. Callers create instances through Builder or the constructors. ProtoAdapter_MarkInfo writes
 * the fields in tag order 1 to 5 and reads them back into a fresh Builder, so any field missing
 * from the input keeps the Builder's default. Unrecognised tags, and mark_user_type numbers that
 * MarkUserType cannot map, are kept in unknownFields, so decoding and then re-encoding writes them
 * out again. equals and hashCode cover unknownFields as well as all five fields.
 */
package edu.drariza.mark;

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

public final class MarkInfo extends AndroidMessage<MarkInfo, MarkInfo.Builder> {
  /**
   * ADAPTER is declared before CREATOR, and static fields initialise in textual order, so CREATOR
   * receives a non-null adapter. Moving this line below CREATOR would hand it null.
   */
  public static final ProtoAdapter<MarkInfo> ADAPTER = new ProtoAdapter_MarkInfo();

  /**
   * Android rebuilds a parcelled MarkInfo by decoding its bytes with ADAPTER.
   */
  public static final Parcelable.Creator<MarkInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ values match what the Builder constructor assigns. However, the Builder writes
   * its own literals rather than reading these constants, so a change here must be repeated there.
   */
  public static final String DEFAULT_MARK_ID = "";

  public static final String DEFAULT_IMG_URL = "";

  public static final Long DEFAULT_MARK_TIME = 0L;

  public static final Long DEFAULT_PLAYBACK_RELATIVE_TIME = 0L;

  public static final MarkUserType DEFAULT_MARK_USER_TYPE = MarkUserType.Unknown;

  /**
   * Tag numbers identify fields in encoded bytes, so changing one makes existing data decode into
   * the wrong field.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mark_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String img_url;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long mark_time;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long playback_relative_time;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.mark.MarkUserType#ADAPTER"
  )
  public final MarkUserType mark_user_type;

  /**
   * No unknown fields are attached. Nulls passed here stay null, unlike after a decode, which
   * starts from the Builder defaults.
   */
  public MarkInfo(String mark_id, String img_url, Long mark_time,
      Long playback_relative_time, MarkUserType mark_user_type) {
    this(mark_id, img_url, mark_time, playback_relative_time, mark_user_type, ByteString.EMPTY);
  }

  public MarkInfo(String mark_id, String img_url, Long mark_time,
      Long playback_relative_time, MarkUserType mark_user_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.mark_id = mark_id;
    this.img_url = img_url;
    this.mark_time = mark_time;
    this.playback_relative_time = playback_relative_time;
    this.mark_user_type = mark_user_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.mark_id = mark_id;
    builder.img_url = img_url;
    builder.mark_time = mark_time;
    builder.playback_relative_time = playback_relative_time;
    builder.mark_user_type = mark_user_type;
    // Unknown fields are copied too, so building an unchanged builder yields a message equal to
    // this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MarkInfo)) return false;
    MarkInfo o = (MarkInfo) other;
    // unknownFields is compared first. Two messages with identical fields but different unknown
    // bytes are therefore unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(mark_id, o.mark_id)
        && Internal.equals(img_url, o.img_url)
        && Internal.equals(mark_time, o.mark_time)
        && Internal.equals(playback_relative_time, o.playback_relative_time)
        && Internal.equals(mark_user_type, o.mark_user_type);
  }

  @Override
  public int hashCode() {
    // The hashCode field caches the result, and 0 means "not yet computed". A message whose hash
    // really is 0 recomputes it on every call. Each step multiplies by 37 and adds the next
    // field's hash, with 0 for a null field.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (mark_id != null ? mark_id.hashCode() : 0);
      result = result * 37 + (img_url != null ? img_url.hashCode() : 0);
      result = result * 37 + (mark_time != null ? mark_time.hashCode() : 0);
      result = result * 37 + (playback_relative_time != null ? playback_relative_time.hashCode() : 0);
      result = result * 37 + (mark_user_type != null ? mark_user_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (mark_id != null) builder.append(", mark_id=").append(mark_id);
    if (img_url != null) builder.append(", img_url=").append(img_url);
    if (mark_time != null) builder.append(", mark_time=").append(mark_time);
    if (playback_relative_time != null) builder.append(", playback_relative_time=").append(playback_relative_time);
    if (mark_user_type != null) builder.append(", mark_user_type=").append(mark_user_type);
    // Each present field adds a leading ", ". The replace call swaps the first two characters for
    // the class prefix. For example, with only mark_id "a" set, ", mark_id=a" becomes
    // "MarkInfo{mark_id=a}". With every field null the builder is empty and the result is
    // "MarkInfo{}".
    return builder.replace(0, 2, "MarkInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MarkInfo, Builder> {
    public String mark_id;

    public String img_url;

    public Long mark_time;

    public Long playback_relative_time;

    public MarkUserType mark_user_type;

    /**
     * Starting from these values is what gives decoded messages "", 0L and Unknown for absent
     * fields.
     */
    public Builder() {
      mark_id = "";
      img_url = "";
      mark_time = 0L;
      playback_relative_time = 0L;
      mark_user_type = MarkUserType.Unknown;
    }

    public Builder mark_id(String mark_id) {
      this.mark_id = mark_id;
      return this;
    }

    public Builder img_url(String img_url) {
      this.img_url = img_url;
      return this;
    }

    public Builder mark_time(Long mark_time) {
      this.mark_time = mark_time;
      return this;
    }

    public Builder playback_relative_time(Long playback_relative_time) {
      this.playback_relative_time = playback_relative_time;
      return this;
    }

    public Builder mark_user_type(MarkUserType mark_user_type) {
      this.mark_user_type = mark_user_type;
      return this;
    }

    @Override
    public MarkInfo build() {
      // buildUnknownFields gathers whatever addUnknownField/addUnknownFields stored on this
      // builder.
      return new MarkInfo(mark_id, img_url, mark_time, playback_relative_time, mark_user_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MarkInfo extends ProtoAdapter<MarkInfo> {
    ProtoAdapter_MarkInfo() {
      // LENGTH_DELIMITED means a MarkInfo nested in another message is written as a length prefix
      // followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, MarkInfo.class);
    }

    @Override
    public int encodedSize(MarkInfo value) {
      // This sum must match exactly what encode writes, field for field, including the trailing
      // unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.mark_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.img_url)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.mark_time)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.playback_relative_time)
          + MarkUserType.ADAPTER.encodedSizeWithTag(5, value.mark_user_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MarkInfo value) throws IOException {
      // Every field is passed to encodeWithTag whether or not it holds its default. The unknown
      // bytes are appended after tag 5.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.mark_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.img_url);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.mark_time);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.playback_relative_time);
      MarkUserType.ADAPTER.encodeWithTag(writer, 5, value.mark_user_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MarkInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If a tag repeats, the later value
      // overwrites the earlier one through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.mark_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.img_url(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.mark_time(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.playback_relative_time(ProtoAdapter.INT64.decode(reader)); break;
          case 5: {
            try {
              builder.mark_user_type(MarkUserType.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              // An unmapped enum number is stored as a VARINT unknown field under tag 5, and
              // mark_user_type keeps its default, Unknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skips the field's bytes. They are still captured by endMessageAndGetUnknownFields
            // below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MarkInfo redact(MarkInfo value) {
      // Redaction only drops unknown fields. All five declared fields are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
