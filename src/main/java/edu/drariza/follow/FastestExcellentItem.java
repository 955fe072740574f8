/*
 * Holds an immutable protobuf message of four optional string fields, tagged 1 to 4, plus any
 * unrecognised wire bytes, and converts it to and from the protobuf wire format and Android
 * parcels. Values are gathered in the nested Builder, either by callers or by the adapter's decode
 * loop, and build() freezes them. newBuilder() copies a message back into a builder so it can be
 * changed. encodedSize and encode walk the same tags in the same order and must be changed
 * together. A new field must also be added to equals, hashCode and toString.
 */
package edu.drariza.follow;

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

public final class FastestExcellentItem extends AndroidMessage<FastestExcellentItem, FastestExcellentItem.Builder> {
  /**
   * CREATOR below reads this field during static initialisation, so it must stay declared above
   * CREATOR or CREATOR would receive null.
   */
  public static final ProtoAdapter<FastestExcellentItem> ADAPTER = new ProtoAdapter_FastestExcellentItem();

  /**
   * Parcels are read back by decoding through ADAPTER.
   */
  public static final Parcelable.Creator<FastestExcellentItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_NAME = "";

  public static final String DEFAULT_GROUP_NAME = "";

  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_SUBMIT_TIME = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String submit_time;

  /**
   * Carries no unknown fields. Fields may be null here, unlike in a builder-made message, whose
   * fields start as empty strings.
   */
  public FastestExcellentItem(String user_name, String group_name, String user_id,
      String submit_time) {
    this(user_name, group_name, user_id, submit_time, ByteString.EMPTY);
  }

  public FastestExcellentItem(String user_name, String group_name, String user_id,
      String submit_time, ByteString unknownFields) {
    // The superclass keeps the unknown-field bytes, which encode later appends verbatim after the
    // known tags.
    super(ADAPTER, unknownFields);
    this.user_name = user_name;
    this.group_name = group_name;
    this.user_id = user_id;
    this.submit_time = submit_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_name = user_name;
    builder.group_name = group_name;
    builder.user_id = user_id;
    builder.submit_time = submit_time;
    // Copying the unknown fields means a message rebuilt from this builder still re-encodes the
    // bytes this class could not interpret.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FastestExcellentItem)) return false;
    FastestExcellentItem o = (FastestExcellentItem) other;
    // Unknown fields count toward equality, so two messages with the same four strings but
    // different unrecognised bytes are unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(submit_time, o.submit_time);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A hash
    // that really is 0 is recomputed on each call, which gives the same answer because every field
    // is final. Each step multiplies by 37 and adds the next field's hash, with null counting as
    // 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (submit_time != null ? submit_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is prefixed with ", ", and the replace below swaps the first two
    // characters for the header. For example, user_name "a" alone gives ", user_name=a" and then
    // "FastestExcellentItem{user_name=a}". If every field is null the buffer is empty, replace
    // clamps its end to the length, and the result is "FastestExcellentItem{}".
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (submit_time != null) builder.append(", submit_time=").append(submit_time);
    return builder.replace(0, 2, "FastestExcellentItem{").append('}').toString();
  }

  private static final class ProtoAdapter_FastestExcellentItem extends ProtoAdapter<FastestExcellentItem> {
    ProtoAdapter_FastestExcellentItem() {
      super(FieldEncoding.LENGTH_DELIMITED, FastestExcellentItem.class);
    }

    @Override
    public int encodedSize(FastestExcellentItem value) {
      // A null field adds 0 here, matching encode, which writes nothing for null. The unknown
      // bytes are added at their raw size because encode writes them unchanged.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.submit_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FastestExcellentItem value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.submit_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FastestExcellentItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A tag that appears twice keeps its last
      // value, because each case simply calls the setter again.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.submit_time(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader skips unrecognised tags but records them, and
            // endMessageAndGetUnknownFields below hands them back so that re-encoding does not
            // lose them.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FastestExcellentItem redact(FastestExcellentItem value) {
      // Only the unknown fields are dropped; the four strings are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<FastestExcellentItem, Builder> {
    /**
     * Because these start as empty strings, a decoded message whose input lacks a tag holds an
     * empty string for it rather than null.
     */
    public String user_name = "";

    public String group_name = "";

    public String user_id = "";

    public String submit_time = "";

    /**
     * 用户名
     */
    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    /**
     * 用户所在组名
     */
    public Builder group_name(String group_name) {
      this.group_name = group_name;
      return this;
    }

    /**
     * 用户id
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder submit_time(String submit_time) {
      this.submit_time = submit_time;
      return this;
    }

    @Override
    public FastestExcellentItem build() {
      // buildUnknownFields returns whatever addUnknownFields gathered, whether from newBuilder or
      // from decode.
      return new FastestExcellentItem(user_name, group_name, user_id, submit_time, super.buildUnknownFields());
    }
  }
}
