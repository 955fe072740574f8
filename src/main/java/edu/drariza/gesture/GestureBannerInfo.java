/*
 * Holds one immutable protobuf message describing a gesture banner and converts it to and from the
 * wire format and Android parcels. Values are made either through the constructors or through
 * Builder, whose fields start at the DEFAULT_ constants, and newBuilder copies a value back into a
 * Builder for edits. ADAPTER owns the byte layout: encode and encodedSize walk the five tags in
 * the same order and then add the unknown bytes, while decode fills a Builder tag by tag. CREATOR
 * reuses ADAPTER, so a parcel carries the same encoded bytes. Unknown fields count in equals and
 * hashCode, so they are part of each value's identity.
 */
package edu.drariza.gesture;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.GestureType;

import java.io.IOException;

import okio.ByteString;

/**
 * Gesture Banner Information, including
 *  - Gesture Id,
 *  - Gesture Type,
 *  - first submit user,
 *  - submit Count,
 *  - gestureBannerGroup
 */
public final class GestureBannerInfo extends AndroidMessage<GestureBannerInfo, GestureBannerInfo.Builder> {
  /**
   * Declared before CREATOR because static fields initialize in order, and newCreator would
   * otherwise receive null; one shared instance serves all encode and decode calls.
   */
  public static final ProtoAdapter<GestureBannerInfo> ADAPTER = new ProtoAdapter_GestureBannerInfo();

  public static final Parcelable.Creator<GestureBannerInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Starting values a new Builder assigns, so a decoded message that lacks a tag carries these
   * values instead of null.
   */
  public static final String DEFAULT_GESTURE_ID = "";

  public static final GestureType DEFAULT_GESTURE_TYPE = GestureType.GestureTypeUnknown;

  public static final String DEFAULT_FIRST_SUBMIT_USER_NAME = "";

  /**
   * Boxed so that both this field and the Builder can also hold null; the starting count is zero.
   */
  public static final Long DEFAULT_SUBMIT_USER_COUNT = 0L;

  public static final String DEFAULT_GROUP_ID = "";

  /**
   * The tag number is the field's identity on the wire; renumbering it makes bytes written with
   * the old number decode into a different field or into unknown fields.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String gesture_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.GestureType#ADAPTER"
  )
  public final GestureType gesture_type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String first_submit_user_name;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long submit_user_count;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  /**
   * For values made in code; decoded messages go through the six-argument form so their unknown
   * bytes are kept.
   */
  public GestureBannerInfo(String gesture_id, GestureType gesture_type,
      String first_submit_user_name, Long submit_user_count, String group_id) {
    this(gesture_id, gesture_type, first_submit_user_name, submit_user_count, group_id, ByteString.EMPTY);
  }

  public GestureBannerInfo(String gesture_id, GestureType gesture_type,
      String first_submit_user_name, Long submit_user_count, String group_id,
      ByteString unknownFields) {
    // The base class stores ADAPTER and the unknown bytes, which equals, hashCode, encode and
    // newBuilder later read through unknownFields().
    super(ADAPTER, unknownFields);
    this.gesture_id = gesture_id;
    this.gesture_type = gesture_type;
    this.first_submit_user_name = first_submit_user_name;
    this.submit_user_count = submit_user_count;
    this.group_id = group_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.gesture_id = gesture_id;
    builder.gesture_type = gesture_type;
    builder.first_submit_user_name = first_submit_user_name;
    builder.submit_user_count = submit_user_count;
    builder.group_id = group_id;
    // Carrying the unknown bytes over lets a message be edited and encoded again without losing
    // tags this class does not define.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GestureBannerInfo)) return false;
    GestureBannerInfo o = (GestureBannerInfo) other;
    // Unknown bytes are compared first, so two messages with equal known fields but different
    // unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(gesture_id, o.gesture_id)
        && Internal.equals(gesture_type, o.gesture_type)
        && Internal.equals(first_submit_user_name, o.first_submit_user_name)
        && Internal.equals(submit_user_count, o.submit_user_count)
        && Internal.equals(group_id, o.group_id);
  }

  @Override
  public int hashCode() {
    // The hashCode field is a cache in the base class where zero means not yet computed; a hash
    // that really comes out as zero is just recomputed on each call, which stays correct because
    // every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0, so the
      // same value placed in a different field gives a different result.
      result = result * 37 + (gesture_id != null ? gesture_id.hashCode() : 0);
      result = result * 37 + (gesture_type != null ? gesture_type.hashCode() : 0);
      result = result * 37 + (first_submit_user_name != null ? first_submit_user_name.hashCode() : 0);
      result = result * 37 + (submit_user_count != null ? submit_user_count.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is written with a leading comma and space; the final replace swaps the
    // first two characters for the class name, e.g. only gesture_id set to g1 gives
    // GestureBannerInfo{gesture_id=g1}. If every field is null the buffer is empty, replace clamps
    // to its length, and the result is GestureBannerInfo{}.
    if (gesture_id != null) builder.append(", gesture_id=").append(gesture_id);
    if (gesture_type != null) builder.append(", gesture_type=").append(gesture_type);
    if (first_submit_user_name != null) builder.append(", first_submit_user_name=").append(first_submit_user_name);
    if (submit_user_count != null) builder.append(", submit_user_count=").append(submit_user_count);
    if (group_id != null) builder.append(", group_id=").append(group_id);
    return builder.replace(0, 2, "GestureBannerInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_GestureBannerInfo extends ProtoAdapter<GestureBannerInfo> {
    public ProtoAdapter_GestureBannerInfo() {
      // LENGTH_DELIMITED means that, when this message is nested in another, it is written as a
      // length prefix followed by these bytes.
      super(FieldEncoding.LENGTH_DELIMITED, GestureBannerInfo.class);
    }

    @Override
    public int encodedSize(GestureBannerInfo value) {
      // Must match encode field for field, because a writer uses this size for the length prefix
      // of a nested message; a field written in encode but left out here corrupts the enclosing
      // message.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.gesture_id)
          + GestureType.ADAPTER.encodedSizeWithTag(2, value.gesture_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.first_submit_user_name)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.submit_user_count)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.group_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GestureBannerInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.gesture_id);
      GestureType.ADAPTER.encodeWithTag(writer, 2, value.gesture_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.first_submit_user_name);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.submit_user_count);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.group_id);
      // Unknown bytes go last, after the known tags, exactly as decode collected them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GestureBannerInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message begins and must be handed back to
      // endMessageAndGetUnknownFields to close the same message.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice overwrites the earlier
      // value, since each case only calls the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.gesture_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.gesture_type(GestureType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.first_submit_user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.submit_user_count(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is skipped here but buffered by the reader, and it comes back from
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GestureBannerInfo redact(GestureBannerInfo value) {
      // No field is marked as redacted, so the copy keeps every known field and only the unknown
      // bytes are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GestureBannerInfo, Builder> {
    public String gesture_id;

    public GestureType gesture_type;

    public String first_submit_user_name;

    public Long submit_user_count;

    public String group_id;

    /**
     * Because the fields start from the DEFAULT_ constants rather than null, build() on an
     * untouched Builder gives GestureTypeUnknown and a count of zero.
     */
    public Builder() {
      gesture_id = DEFAULT_GESTURE_ID;
      gesture_type = DEFAULT_GESTURE_TYPE;
      first_submit_user_name = DEFAULT_FIRST_SUBMIT_USER_NAME;
      submit_user_count = DEFAULT_SUBMIT_USER_COUNT;
      group_id = DEFAULT_GROUP_ID;
    }

    /**
     * Setters return this for chaining and do no null check; a null passed in reaches the built
     * message, where toString skips it and hashCode counts it as 0.
     */
    public Builder gesture_id(String gesture_id) {
      this.gesture_id = gesture_id;
      return this;
    }

    public Builder gesture_type(GestureType gesture_type) {
      this.gesture_type = gesture_type;
      return this;
    }

    public Builder first_submit_user_name(String first_submit_user_name) {
      this.first_submit_user_name = first_submit_user_name;
      return this;
    }

    public Builder submit_user_count(Long submit_user_count) {
      this.submit_user_count = submit_user_count;
      return this;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    @Override
    public GestureBannerInfo build() {
      // buildUnknownFields gathers everything added through addUnknownField or addUnknownFields,
      // whether by newBuilder or by decode.
      return new GestureBannerInfo(gesture_id, gesture_type, first_submit_user_name, submit_user_count, group_id, super.buildUnknownFields());
    }
  }
}
