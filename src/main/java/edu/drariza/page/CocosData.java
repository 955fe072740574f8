/*
 * Defines an immutable protobuf message for the Wire runtime, carrying thirteen optional tagged
 * fields, including a nested CocosMessage under tag 3. Callers fill a Builder (which starts every
 * field except cocos_message at its DEFAULT_ value) and call build(). The private ProtoAdapter
 * turns instances into protobuf bytes and back. CREATOR sends them through an Android Parcel using
 * that same adapter. Unrecognised tags read from the wire are kept as unknownFields, so they
 * survive a decode, re-encode round trip and take part in equality and hashing.
 */
package edu.drariza.page;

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

public final class CocosData extends AndroidMessage<CocosData, CocosData.Builder> {
  public static final ProtoAdapter<CocosData> ADAPTER = new ProtoAdapter_CocosData();

  /**
   * Parcelable support writes and reads the protobuf encoding produced by ADAPTER rather than
   * field-by-field parcel calls, so parcel contents change whenever the wire format does.
   */
  public static final Parcelable.Creator<CocosData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Defaults are applied only by the Builder constructor; instances built directly through the
   * public constructors may hold null in any field.
   */
  public static final Long DEFAULT_TIMESTAMP = 0L;

  public static final Long DEFAULT_SEQ_ID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final Integer DEFAULT_PAGE_NUM = 0;

  public static final String DEFAULT_SAVE_ATTR = "";

  public static final Boolean DEFAULT_AUTH_MODE = false;

  public static final String DEFAULT_UID = "";

  public static final String DEFAULT_COURSEWARE_ID = "";

  public static final Long DEFAULT_YC_SEQ_ID = 0L;

  public static final Integer DEFAULT_VERSION = 0;

  public static final String DEFAULT_DST_PAGE_ID = "";

  public static final Boolean DEFAULT_IS_FLIP = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timestamp;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  /**
   * Nested message with no DEFAULT_ constant, so it stays null unless set, including after
   * decoding input that lacks tag 3.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.CocosMessage#ADAPTER"
  )
  public final CocosMessage cocos_message;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer page_num;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String save_attr;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean auth_mode;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String uid;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long yc_seq_id;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String dst_page_id;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_flip;

  public CocosData(Long timestamp, Long seq_id, CocosMessage cocos_message, String room_id,
      Integer page_num, String save_attr, Boolean auth_mode, String uid, String courseware_id,
      Long yc_seq_id, Integer version, String dst_page_id, Boolean is_flip) {
    // Convenience form for messages with no retained unknown fields.
    this(timestamp, seq_id, cocos_message, room_id, page_num, save_attr, auth_mode, uid,
        courseware_id, yc_seq_id, version, dst_page_id, is_flip, ByteString.EMPTY);
  }

  public CocosData(Long timestamp, Long seq_id, CocosMessage cocos_message, String room_id,
      Integer page_num, String save_attr, Boolean auth_mode, String uid, String courseware_id,
      Long yc_seq_id, Integer version, String dst_page_id, Boolean is_flip, ByteString unknownFields) {
    // The superclass keeps the adapter and the raw unknown-field bytes that unknownFields() later
    // returns.
    super(ADAPTER, unknownFields);
    this.timestamp = timestamp;
    this.seq_id = seq_id;
    this.cocos_message = cocos_message;
    this.room_id = room_id;
    this.page_num = page_num;
    this.save_attr = save_attr;
    this.auth_mode = auth_mode;
    this.uid = uid;
    this.courseware_id = courseware_id;
    this.yc_seq_id = yc_seq_id;
    this.version = version;
    this.dst_page_id = dst_page_id;
    this.is_flip = is_flip;
  }

  /**
   * Copies every field and the unknown bytes into a fresh Builder, so build() on an unchanged
   * builder yields an equal message. The nested cocos_message is shared by reference.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.timestamp = timestamp;
    builder.seq_id = seq_id;
    builder.cocos_message = cocos_message;
    builder.room_id = room_id;
    builder.page_num = page_num;
    builder.save_attr = save_attr;
    builder.auth_mode = auth_mode;
    builder.uid = uid;
    builder.courseware_id = courseware_id;
    builder.yc_seq_id = yc_seq_id;
    builder.version = version;
    builder.dst_page_id = dst_page_id;
    builder.is_flip = is_flip;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CocosData)) return false;
    CocosData o = (CocosData) other;
    // Unknown bytes are compared first, so two messages with identical known fields but different
    // unrecognised data are unequal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(cocos_message, o.cocos_message)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(page_num, o.page_num)
        && Internal.equals(save_attr, o.save_attr)
        && Internal.equals(auth_mode, o.auth_mode)
        && Internal.equals(uid, o.uid)
        && Internal.equals(courseware_id, o.courseware_id)
        && Internal.equals(yc_seq_id, o.yc_seq_id)
        && Internal.equals(version, o.version)
        && Internal.equals(dst_page_id, o.dst_page_id)
        && Internal.equals(is_flip, o.is_flip);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning "not yet computed"; a
    // message whose hash happens to come out as 0 is recomputed on every call, which is still
    // correct.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the field's hash, with null
      // contributing 0. For example, a running value of 2 and a timestamp whose hash is 5 give 2 *
      // 37 + 5 = 79.
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (cocos_message != null ? cocos_message.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (page_num != null ? page_num.hashCode() : 0);
      result = result * 37 + (save_attr != null ? save_attr.hashCode() : 0);
      result = result * 37 + (auth_mode != null ? auth_mode.hashCode() : 0);
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      result = result * 37 + (yc_seq_id != null ? yc_seq_id.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (dst_page_id != null ? dst_page_id.hashCode() : 0);
      result = result * 37 + (is_flip != null ? is_flip.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields are listed, each prefixed with ", ".
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (cocos_message != null) builder.append(", cocos_message=").append(cocos_message);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (page_num != null) builder.append(", page_num=").append(page_num);
    if (save_attr != null) builder.append(", save_attr=").append(save_attr);
    if (auth_mode != null) builder.append(", auth_mode=").append(auth_mode);
    if (uid != null) builder.append(", uid=").append(uid);
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    if (yc_seq_id != null) builder.append(", yc_seq_id=").append(yc_seq_id);
    if (version != null) builder.append(", version=").append(version);
    if (dst_page_id != null) builder.append(", dst_page_id=").append(dst_page_id);
    if (is_flip != null) builder.append(", is_flip=").append(is_flip);
    // Replacing the first two characters swaps the leading ", " for the class name. With only
    // timestamp=5 set, ", timestamp=5" becomes "CocosData{timestamp=5}". With nothing set the
    // buffer is empty, the end index is clamped, and the result is "CocosData{}".
    return builder.replace(0, 2, "CocosData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CocosData, Builder> {
    public Long timestamp;

    public Long seq_id;

    public CocosMessage cocos_message;

    public String room_id;

    public Integer page_num;

    public String save_attr;

    public Boolean auth_mode;

    public String uid;

    public String courseware_id;

    public Long yc_seq_id;

    public Integer version;

    public String dst_page_id;

    public Boolean is_flip;

    /**
     * Seeds every field except cocos_message with its DEFAULT_ constant, which is why decoded
     * messages have non-null values for fields absent from the input.
     */
    public Builder() {
      timestamp = DEFAULT_TIMESTAMP;
      seq_id = DEFAULT_SEQ_ID;
      room_id = DEFAULT_ROOM_ID;
      page_num = DEFAULT_PAGE_NUM;
      save_attr = DEFAULT_SAVE_ATTR;
      auth_mode = DEFAULT_AUTH_MODE;
      uid = DEFAULT_UID;
      courseware_id = DEFAULT_COURSEWARE_ID;
      yc_seq_id = DEFAULT_YC_SEQ_ID;
      version = DEFAULT_VERSION;
      dst_page_id = DEFAULT_DST_PAGE_ID;
      is_flip = DEFAULT_IS_FLIP;
    }

    /**
     * Setters accept null and return the builder for chaining; a later call simply overwrites the
     * earlier value.
     */
    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder cocos_message(CocosMessage cocos_message) {
      this.cocos_message = cocos_message;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder page_num(Integer page_num) {
      this.page_num = page_num;
      return this;
    }

    public Builder save_attr(String save_attr) {
      this.save_attr = save_attr;
      return this;
    }

    public Builder auth_mode(Boolean auth_mode) {
      this.auth_mode = auth_mode;
      return this;
    }

    public Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    public Builder yc_seq_id(Long yc_seq_id) {
      this.yc_seq_id = yc_seq_id;
      return this;
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    public Builder dst_page_id(String dst_page_id) {
      this.dst_page_id = dst_page_id;
      return this;
    }

    public Builder is_flip(Boolean is_flip) {
      this.is_flip = is_flip;
      return this;
    }

    @Override
    public CocosData build() {
      // Passes the accumulated unknown bytes along so they are preserved in the built message.
      return new CocosData(timestamp, seq_id, cocos_message, room_id, page_num, save_attr, auth_mode, uid, courseware_id, yc_seq_id, version, dst_page_id, is_flip, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CocosData extends ProtoAdapter<CocosData> {
    public ProtoAdapter_CocosData() {
      // LENGTH_DELIMITED tells Wire to embed this message as a length-prefixed field when it is
      // nested in another message, such as CocosDataList.
      super(FieldEncoding.LENGTH_DELIMITED, CocosData.class);
    }

    @Override
    public int encodedSize(CocosData value) {
      // Must account for exactly what encode writes, field for field and tag for tag, because
      // writers use this size as the length prefix; a field added to encode but not here would
      // corrupt the framing. Null fields add nothing.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.timestamp)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.seq_id)
          + CocosMessage.ADAPTER.encodedSizeWithTag(3, value.cocos_message)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.room_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.page_num)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.save_attr)
          + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.auth_mode)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.uid)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.courseware_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(10, value.yc_seq_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(11, value.version)
          + ProtoAdapter.STRING.encodedSizeWithTag(12, value.dst_page_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(13, value.is_flip)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CocosData value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.timestamp);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.seq_id);
      CocosMessage.ADAPTER.encodeWithTag(writer, 3, value.cocos_message);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.room_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.page_num);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.save_attr);
      ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.auth_mode);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.uid);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.courseware_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 10, value.yc_seq_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 11, value.version);
      ProtoAdapter.STRING.encodeWithTag(writer, 12, value.dst_page_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.is_flip);
      // Unknown bytes are appended after the known fields unchanged, so data from tags this class
      // does not recognise is passed through.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CocosData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks the start of this message in the reader; it must be handed back to
      // endMessageAndGetUnknownFields so the reader stops at the message boundary.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. Tags may arrive in any order, and a
      // repeated scalar tag overwrites the earlier value through the setter, so the last
      // occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.timestamp(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.cocos_message(CocosMessage.ADAPTER.decode(reader)); break;
          case 4: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.page_num(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.save_attr(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.auth_mode(ProtoAdapter.BOOL.decode(reader)); break;
          case 8: builder.uid(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.yc_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 11: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          case 12: builder.dst_page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 13: builder.is_flip(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unrecognised tags are consumed here and buffered by the reader rather than dropped.
            reader.readUnknownField(tag);
          }
        }
      }
      // Collects the buffered unknown tags and ends the message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CocosData redact(CocosData value) {
      // None of this message's own fields carries a redaction marker, so redaction only recurses
      // into the nested message and discards unknown bytes, which could hold anything.
      Builder builder = value.newBuilder();
      if (builder.cocos_message != null) builder.cocos_message = CocosMessage.ADAPTER.redact(builder.cocos_message);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
