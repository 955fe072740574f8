/*
 * Holds one immutable protobuf message of six fields (a sequence number, three strings, a
 * SyncDataType and a page index) and converts it to and from wire bytes and Android parcels. The
 * nested adapter's decode starts a Builder at its defaults, overwrites each field found on the
 * wire and builds the message. encode and encodedSize walk the same tags in the same order and
 * then append the unparsed bytes. Tags 1 to 6 are all assigned here, so unlike the sibling event
 * message, sync_data_type sits on tag 4 rather than 3.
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

public final class GroupInteractiveStatusInfo extends AndroidMessage<GroupInteractiveStatusInfo, GroupInteractiveStatusInfo.Builder> {
  /**
   * Single codec shared by CREATOR, the constructors and all parsing. It has to be initialised
   * before CREATOR, which the declaration order guarantees.
   */
  public static final ProtoAdapter<GroupInteractiveStatusInfo> ADAPTER = new ProtoAdapter_GroupInteractiveStatusInfo();

  /**
   * Parcels carry the encoded message bytes, decoded again through ADAPTER.
   */
  public static final Parcelable.Creator<GroupInteractiveStatusInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The defaults mirror the Builder's initial values, so a decoded message holds them wherever a
   * tag is missing from the input.
   */
  public static final Long DEFAULT_SEQ_ID = 0L;

  public static final String DEFAULT_INTERACTIVE_STATUS = "";

  public static final String DEFAULT_OPERATOR_ID = "";

  public static final SyncDataType DEFAULT_SYNC_DATA_TYPE = SyncDataType.SyncDataTypeUnknown;

  public static final String DEFAULT_COURSEWARE_ID = "";

  /**
   * Aliases DEFAULT_SEQ_ID and so is 0L. Changing DEFAULT_SEQ_ID changes this constant but not the
   * Builder, which writes 0L directly.
   */
  public static final Long DEFAULT_PAGE_INDEX = DEFAULT_SEQ_ID;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String interactive_status;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String operator_id;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.page.SyncDataType#ADAPTER"
  )
  public final SyncDataType sync_data_type;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long page_index;

  /**
   * Creates a message with empty unknown fields. Fields may be null here, whereas decoded messages
   * start from the Builder's non-null defaults.
   */
  public GroupInteractiveStatusInfo(Long seq_id, String interactive_status, String operator_id,
      SyncDataType sync_data_type, String courseware_id, Long page_index) {
    this(seq_id, interactive_status, operator_id, sync_data_type, courseware_id, page_index, ByteString.EMPTY);
  }

  public GroupInteractiveStatusInfo(Long seq_id, String interactive_status, String operator_id,
      SyncDataType sync_data_type, String courseware_id, Long page_index, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
    this.interactive_status = interactive_status;
    this.operator_id = operator_id;
    this.sync_data_type = sync_data_type;
    this.courseware_id = courseware_id;
    this.page_index = page_index;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.interactive_status = interactive_status;
    builder.operator_id = operator_id;
    builder.sync_data_type = sync_data_type;
    builder.courseware_id = courseware_id;
    builder.page_index = page_index;
    // Unknown fields travel into the builder, so editing one field and rebuilding keeps any
    // unparsed data.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupInteractiveStatusInfo)) return false;
    GroupInteractiveStatusInfo o = (GroupInteractiveStatusInfo) other;
    // Equality compares the unparsed bytes first, so a message decoded from input containing extra
    // tags differs from one built by hand with the same six fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(interactive_status, o.interactive_status)
        && Internal.equals(operator_id, o.operator_id)
        && Internal.equals(sync_data_type, o.sync_data_type)
        && Internal.equals(courseware_id, o.courseware_id)
        && Internal.equals(page_index, o.page_index);
  }

  @Override
  public int hashCode() {
    // A value of 0 in the inherited hashCode field means the hash has not been computed yet. A
    // genuine result of 0 is therefore recomputed on each call. Each of the six fields folds in as
    // result * 37 + its hash, with null as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (interactive_status != null ? interactive_status.hashCode() : 0);
      result = result * 37 + (operator_id != null ? operator_id.hashCode() : 0);
      result = result * 37 + (sync_data_type != null ? sync_data_type.hashCode() : 0);
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      result = result * 37 + (page_index != null ? page_index.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every non-null field appends ", name=value", and the replace turns the first ", " into the
    // class prefix. Example: seq_id 7 and page_index 2 give "GroupInteractiveStatusInfo{seq_id=7,
    // page_index=2}". With all fields null the buffer is empty, the end of the replace is clamped
    // to 0, and the output is "GroupInteractiveStatusInfo{}".
    StringBuilder builder = new StringBuilder();
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (interactive_status != null) builder.append(", interactive_status=").append(interactive_status);
    if (operator_id != null) builder.append(", operator_id=").append(operator_id);
    if (sync_data_type != null) builder.append(", sync_data_type=").append(sync_data_type);
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    if (page_index != null) builder.append(", page_index=").append(page_index);
    return builder.replace(0, 2, "GroupInteractiveStatusInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupInteractiveStatusInfo, Builder> {
    public Long seq_id;

    public String interactive_status;

    public String operator_id;

    public SyncDataType sync_data_type;

    public String courseware_id;

    public Long page_index;

    /**
     * Non-null starting values mean a field missing from the input decodes to its default rather
     * than null.
     */
    public Builder() {
      seq_id = 0L;
      interactive_status = "";
      operator_id = "";
      sync_data_type = SyncDataType.SyncDataTypeUnknown;
      courseware_id = "";
      page_index = 0L;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder interactive_status(String interactive_status) {
      this.interactive_status = interactive_status;
      return this;
    }

    public Builder operator_id(String operator_id) {
      this.operator_id = operator_id;
      return this;
    }

    public Builder sync_data_type(SyncDataType sync_data_type) {
      this.sync_data_type = sync_data_type;
      return this;
    }

    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    public Builder page_index(Long page_index) {
      this.page_index = page_index;
      return this;
    }

    @Override
    public GroupInteractiveStatusInfo build() {
      // Attaches the unknown fields collected on this builder to the new message.
      return new GroupInteractiveStatusInfo(seq_id, interactive_status, operator_id, sync_data_type, courseware_id, page_index, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupInteractiveStatusInfo extends ProtoAdapter<GroupInteractiveStatusInfo> {
    public ProtoAdapter_GroupInteractiveStatusInfo() {
      // The message is written length-delimited when nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, GroupInteractiveStatusInfo.class);
    }

    @Override
    public int encodedSize(GroupInteractiveStatusInfo value) {
      // Has to match encode tag for tag. The writer relies on this total as the length prefix, and
      // a mismatch would corrupt the bytes that follow. A null field contributes 0.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.interactive_status)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.operator_id)
          + SyncDataType.ADAPTER.encodedSizeWithTag(4, value.sync_data_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.courseware_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.page_index)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupInteractiveStatusInfo value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.interactive_status);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.operator_id);
      SyncDataType.ADAPTER.encodeWithTag(writer, 4, value.sync_data_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.courseware_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.page_index);
      // Raw unknown bytes are written last, after all six known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupInteractiveStatusInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag() returns -1 at the end of this message. If a tag appears
      // twice, the later value wins through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.interactive_status(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.operator_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.sync_data_type(SyncDataType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised SyncDataType number is kept as an unknown varint field under tag 4
              // instead of failing the decode, and sync_data_type stays at SyncDataTypeUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.page_index(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Any tag other than 1 to 6 is buffered as unknown so it can be written back on
            // encode.
            reader.readUnknownField(tag);
          }
        }
      }
      // These buffered fields come after any added for unrecognised enum numbers in the loop
      // above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupInteractiveStatusInfo redact(GroupInteractiveStatusInfo value) {
      // Every known field is copied as is. Redaction here only discards the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
