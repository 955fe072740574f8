/*
 * Holds one immutable protobuf message of five fields (three strings, a SyncDataType and a 64-bit
 * page index) and converts it to and from wire bytes and Android parcels. Instances come from the
 * constructors, from Builder.build(), or from the nested adapter's decode, which fills a fresh
 * Builder tag by tag; newBuilder() goes the other way so a copy can be edited. The known tags are
 * 1, 2, 3, 5 and 6. A tag 4 or any other number read from the wire is kept as raw unknown bytes
 * and written back on encode, so a round trip keeps data this class does not model.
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

public final class GroupInteractiveEvent extends AndroidMessage<GroupInteractiveEvent, GroupInteractiveEvent.Builder> {
  /**
   * Shared codec used by the constructors (through super), by CREATOR and by every encode and
   * decode. It must be declared before CREATOR, because static fields initialise in order and
   * newCreator would otherwise receive null.
   */
  public static final ProtoAdapter<GroupInteractiveEvent> ADAPTER = new ProtoAdapter_GroupInteractiveEvent();

  /**
   * Rebuilds instances from a Parcel by decoding the bytes with ADAPTER.
   */
  public static final Parcelable.Creator<GroupInteractiveEvent> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ values match what Builder starts with. A decoded message therefore holds them
   * for any field absent on the wire, while the public constructors still accept null.
   */
  public static final String DEFAULT_INTERACTIVE_EVENT = "";

  public static final String DEFAULT_OPERATOR_ID = "";

  public static final SyncDataType DEFAULT_SYNC_DATA_TYPE = SyncDataType.SyncDataTypeUnknown;

  public static final String DEFAULT_COURSEWARE_ID = "";

  public static final Long DEFAULT_PAGE_INDEX = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String interactive_event;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String operator_id;

  @WireField(
      tag = 3,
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
   * Same as the full constructor with no unknown fields. Any argument may be null, and null fields
   * are skipped by toString and count as 0 in hashCode.
   */
  public GroupInteractiveEvent(String interactive_event, String operator_id,
      SyncDataType sync_data_type, String courseware_id, Long page_index) {
    this(interactive_event, operator_id, sync_data_type, courseware_id, page_index, ByteString.EMPTY);
  }

  public GroupInteractiveEvent(String interactive_event, String operator_id,
      SyncDataType sync_data_type, String courseware_id, Long page_index, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.interactive_event = interactive_event;
    this.operator_id = operator_id;
    this.sync_data_type = sync_data_type;
    this.courseware_id = courseware_id;
    this.page_index = page_index;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.interactive_event = interactive_event;
    builder.operator_id = operator_id;
    builder.sync_data_type = sync_data_type;
    builder.courseware_id = courseware_id;
    builder.page_index = page_index;
    // Copies the unparsed bytes too, so a message rebuilt from this builder re-encodes them
    // unchanged.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupInteractiveEvent)) return false;
    GroupInteractiveEvent o = (GroupInteractiveEvent) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different unparsed bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(interactive_event, o.interactive_event)
        && Internal.equals(operator_id, o.operator_id)
        && Internal.equals(sync_data_type, o.sync_data_type)
        && Internal.equals(courseware_id, o.courseware_id)
        && Internal.equals(page_index, o.page_index);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose hash really is 0 recomputes it on every call. Each step multiplies by 37 and
    // adds the next field's hash, with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (interactive_event != null ? interactive_event.hashCode() : 0);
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
    // Each present field appends a leading ", ", and the final replace swaps those first two
    // characters for the class prefix. Example: only operator_id "a" gives ", operator_id=a", then
    // "GroupInteractiveEvent{operator_id=a}". With every field null the buffer is empty, replace
    // clamps its end to the length, and the result is "GroupInteractiveEvent{}".
    StringBuilder builder = new StringBuilder();
    if (interactive_event != null) builder.append(", interactive_event=").append(interactive_event);
    if (operator_id != null) builder.append(", operator_id=").append(operator_id);
    if (sync_data_type != null) builder.append(", sync_data_type=").append(sync_data_type);
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    if (page_index != null) builder.append(", page_index=").append(page_index);
    return builder.replace(0, 2, "GroupInteractiveEvent{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupInteractiveEvent, Builder> {
    public String interactive_event;

    public String operator_id;

    public SyncDataType sync_data_type;

    public String courseware_id;

    public Long page_index;

    /**
     * Starting from the defaults rather than null means decode only has to overwrite fields that
     * actually appear on the wire.
     */
    public Builder() {
      interactive_event = "";
      operator_id = "";
      sync_data_type = SyncDataType.SyncDataTypeUnknown;
      courseware_id = "";
      page_index = 0L;
    }

    public Builder interactive_event(String interactive_event) {
      this.interactive_event = interactive_event;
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
    public GroupInteractiveEvent build() {
      // Unknown fields gathered through addUnknownField and addUnknownFields are attached to the
      // new message here.
      return new GroupInteractiveEvent(interactive_event, operator_id, sync_data_type, courseware_id, page_index, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupInteractiveEvent extends ProtoAdapter<GroupInteractiveEvent> {
    public ProtoAdapter_GroupInteractiveEvent() {
      // LENGTH_DELIMITED because this message, when nested, is written as a length prefix followed
      // by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, GroupInteractiveEvent.class);
    }

    @Override
    public int encodedSize(GroupInteractiveEvent value) {
      // Must stay in step with encode (same tags, same adapters, plus the raw unknown bytes),
      // because this size becomes the length prefix when the message is nested. A null field adds
      // 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.interactive_event)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.operator_id)
          + SyncDataType.ADAPTER.encodedSizeWithTag(3, value.sync_data_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.courseware_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.page_index)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupInteractiveEvent value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.interactive_event);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.operator_id);
      SyncDataType.ADAPTER.encodeWithTag(writer, 3, value.sync_data_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.courseware_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.page_index);
      // Unknown bytes always come after the known fields, so their original position among the
      // known fields is not preserved.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupInteractiveEvent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message's bytes. A tag repeated on the wire
      // overwrites the earlier value, because each case simply calls the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.interactive_event(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.operator_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.sync_data_type(SyncDataType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that SyncDataType does not define is not dropped. It is stored as
              // an unknown varint under tag 3, and sync_data_type keeps its Builder default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.page_index(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Tag 4 and every other unlisted tag lands here. readUnknownField buffers the bytes so
            // that endMessageAndGetUnknownFields can return them.
            reader.readUnknownField(tag);
          }
        }
      }
      // Appends the buffered unknown fields after any that were added for unrecognised enum
      // numbers.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupInteractiveEvent redact(GroupInteractiveEvent value) {
      // No field is marked for redaction, so the result is a copy with only the unknown fields
      // removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
