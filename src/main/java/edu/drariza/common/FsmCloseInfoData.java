/*
 * Holds an immutable Wire protobuf message with fields tips, extra and tips_of_teacher plus the
 * enums close_room_type and media_type. It follows the same pattern as the audit message: a
 * Builder with proto defaults, a private ProtoAdapter that writes tags 1 to 5 and preserved
 * unknown bytes, and a Parcel CREATOR that reuses that adapter. Decoding fills a Builder tag by
 * tag. Enum numbers it cannot map, and tags it does not know, are kept so they survive a later
 * re-encode.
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

public final class FsmCloseInfoData extends AndroidMessage<FsmCloseInfoData, FsmCloseInfoData.Builder> {
  /**
   * Shared by the constructors, CREATOR and all serialization of this type.
   */
  public static final ProtoAdapter<FsmCloseInfoData> ADAPTER = new ProtoAdapter_FsmCloseInfoData();

  public static final Parcelable.Creator<FsmCloseInfoData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These constants equal the values the Builder constructor assigns, so they are what a decoded
   * message holds for an absent tag.
   */
  public static final String DEFAULT_TIPS = "";

  public static final String DEFAULT_EXTRA = "";

  public static final String DEFAULT_TIPS_OF_TEACHER = "";

  public static final FsmCloseRoomType DEFAULT_CLOSE_ROOM_TYPE = FsmCloseRoomType.FsmCloseRoomTypeUnknown;

  public static final MediaType DEFAULT_MEDIA_TYPE = MediaType.MediaTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tips;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extra;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tips_of_teacher;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.FsmCloseRoomType#ADAPTER"
  )
  public final FsmCloseRoomType close_room_type;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.MediaType#ADAPTER"
  )
  public final MediaType media_type;

  public FsmCloseInfoData(String tips, String extra, String tips_of_teacher,
      FsmCloseRoomType close_room_type, MediaType media_type) {
    // Used when there are no unknown fields to carry; it delegates with ByteString.EMPTY.
    this(tips, extra, tips_of_teacher, close_room_type, media_type, ByteString.EMPTY);
  }

  /**
   * The arguments are stored unchecked, so direct construction can leave fields null; every other
   * method here tolerates that.
   */
  public FsmCloseInfoData(String tips, String extra, String tips_of_teacher,
      FsmCloseRoomType close_room_type, MediaType media_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.tips = tips;
    this.extra = extra;
    this.tips_of_teacher = tips_of_teacher;
    this.close_room_type = close_room_type;
    this.media_type = media_type;
  }

  /**
   * Carries over both the known fields and the unknown bytes, which is why redact can start from
   * it and then strip only the unknown part.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.tips = tips;
    builder.extra = extra;
    builder.tips_of_teacher = tips_of_teacher;
    builder.close_room_type = close_room_type;
    builder.media_type = media_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FsmCloseInfoData)) return false;
    FsmCloseInfoData o = (FsmCloseInfoData) other;
    // Preserved unknown fields are compared too, so messages differing only in unknown tags are
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(tips, o.tips)
        && Internal.equals(extra, o.extra)
        && Internal.equals(tips_of_teacher, o.tips_of_teacher)
        && Internal.equals(close_room_type, o.close_room_type)
        && Internal.equals(media_type, o.media_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field with 0 as the empty marker; each step multiplies
    // by 37 and adds the field hash, where both null and "" add 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (tips != null ? tips.hashCode() : 0);
      result = result * 37 + (extra != null ? extra.hashCode() : 0);
      result = result * 37 + (tips_of_teacher != null ? tips_of_teacher.hashCode() : 0);
      result = result * 37 + (close_room_type != null ? close_room_type.hashCode() : 0);
      result = result * 37 + (media_type != null ? media_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (tips != null) builder.append(", tips=").append(tips);
    if (extra != null) builder.append(", extra=").append(extra);
    if (tips_of_teacher != null) builder.append(", tips_of_teacher=").append(tips_of_teacher);
    if (close_room_type != null) builder.append(", close_room_type=").append(close_room_type);
    if (media_type != null) builder.append(", media_type=").append(media_type);
    // The first ", " is replaced by "FsmCloseInfoData{"; for a message with every field null the
    // buffer is empty and the output is "FsmCloseInfoData{}".
    return builder.replace(0, 2, "FsmCloseInfoData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FsmCloseInfoData, Builder> {
    public String tips;

    public String extra;

    public String tips_of_teacher;

    public FsmCloseRoomType close_room_type;

    public MediaType media_type;

    /**
     * The defaults are non-null, so a built or decoded message has "" and the Unknown enum
     * constants wherever nothing was set.
     */
    public Builder() {
      tips = "";
      extra = "";
      tips_of_teacher = "";
      close_room_type = FsmCloseRoomType.FsmCloseRoomTypeUnknown;
      media_type = MediaType.MediaTypeUnknown;
    }

    public Builder tips(String tips) {
      this.tips = tips;
      return this;
    }

    public Builder extra(String extra) {
      this.extra = extra;
      return this;
    }

    public Builder tips_of_teacher(String tips_of_teacher) {
      this.tips_of_teacher = tips_of_teacher;
      return this;
    }

    public Builder close_room_type(FsmCloseRoomType close_room_type) {
      this.close_room_type = close_room_type;
      return this;
    }

    public Builder media_type(MediaType media_type) {
      this.media_type = media_type;
      return this;
    }

    @Override
    public FsmCloseInfoData build() {
      // Unknown fields gathered through newBuilder or decode are combined into the finished
      // message here.
      return new FsmCloseInfoData(tips, extra, tips_of_teacher, close_room_type, media_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FsmCloseInfoData extends ProtoAdapter<FsmCloseInfoData> {
    public ProtoAdapter_FsmCloseInfoData() {
      super(FieldEncoding.LENGTH_DELIMITED, FsmCloseInfoData.class);
    }

    @Override
    public int encodedSize(FsmCloseInfoData value) {
      // This must stay in step with encode; only null values add nothing. A default message still
      // counts three empty strings at 2 bytes each plus the two enum fields, so it is not
      // zero-sized.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.extra)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.tips_of_teacher)
          + FsmCloseRoomType.ADAPTER.encodedSizeWithTag(4, value.close_room_type)
          + MediaType.ADAPTER.encodedSizeWithTag(5, value.media_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmCloseInfoData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.extra);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.tips_of_teacher);
      FsmCloseRoomType.ADAPTER.encodeWithTag(writer, 4, value.close_room_type);
      MediaType.ADAPTER.encodeWithTag(writer, 5, value.media_type);
      // Unknown fields are written last, as the raw bytes captured during decode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmCloseInfoData decode(ProtoReader reader) throws IOException {
      // Tags missing from the input keep these Builder defaults, and a tag that appears twice
      // keeps its last value.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.tips(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.extra(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.tips_of_teacher(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.close_room_type(FsmCloseRoomType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // If close_room_type arrives as 7, which FsmCloseRoomType cannot map, the field
              // stays FsmCloseRoomTypeUnknown and varint 7 is saved under tag 4, to be written
              // again on encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            try {
              builder.media_type(MediaType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // The skipped bytes of an unknown tag are buffered by the reader and returned when the
            // message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      // Pairs with beginMessage above; it closes this message's scope and yields the skipped
      // fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FsmCloseInfoData redact(FsmCloseInfoData value) {
      // Keeps every known field, since none is marked redacted, and drops only the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
