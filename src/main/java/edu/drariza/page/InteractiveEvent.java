/*
 * Defines an immutable Wire protobuf message holding three strings and three enums. A nested
 * adapter converts it to and from the wire format, and a mutable Builder is shared by decoding and
 * newBuilder. Decode fills a Builder tag by tag and then calls build, so a field missing from the
 * bytes keeps the Builder's default: an empty string or the Unknown enum constant. The tag numbers
 * 1 to 6 must agree across the WireField annotations, encodedSize, encode and decode. Unrecognised
 * tags and unrecognised enum numbers are kept as unknown fields, and encode writes them back after
 * the known fields.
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

public final class InteractiveEvent extends AndroidMessage<InteractiveEvent, InteractiveEvent.Builder> {
  /**
   * The constructor passes this adapter to the superclass, and CREATOR is built from it. It is
   * declared first so it is already set when CREATOR's initialiser runs.
   */
  public static final ProtoAdapter<InteractiveEvent> ADAPTER = new ProtoAdapter_InteractiveEvent();

  /**
   * Rebuilds parcelled instances through ADAPTER, so parcelling uses the same encoding as the wire
   * format.
   */
  public static final Parcelable.Creator<InteractiveEvent> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants match the values the Builder constructor assigns, but the Builder sets
   * its own literals and does not read these, so the two must be changed together.
   */
  public static final String DEFAULT_INTERACTIVE_EVENT = "";

  public static final String DEFAULT_PAGE_ID = "";

  public static final String DEFAULT_OPERATOR_ID = "";

  public static final InteractiveVersion DEFAULT_VERSION = InteractiveVersion.InteractiveVersionUnknown;

  public static final SyncDataType DEFAULT_SYNC_DATA_TYPE = SyncDataType.SyncDataTypeUnknown;

  public static final CocosVersion DEFAULT_COCOS_VERSION = CocosVersion.CocosVersionUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String interactive_event;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String operator_id;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.page.InteractiveVersion#ADAPTER"
  )
  public final InteractiveVersion version;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.page.SyncDataType#ADAPTER"
  )
  public final SyncDataType sync_data_type;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.page.CocosVersion#ADAPTER"
  )
  public final CocosVersion cocos_version;

  public InteractiveEvent(String interactive_event, String page_id, String operator_id,
      InteractiveVersion version, SyncDataType sync_data_type, CocosVersion cocos_version) {
    // Delegates with ByteString.EMPTY, giving a message with no unknown fields.
    this(interactive_event, page_id, operator_id, version, sync_data_type, cocos_version, ByteString.EMPTY);
  }

  public InteractiveEvent(String interactive_event, String page_id, String operator_id,
      InteractiveVersion version, SyncDataType sync_data_type, CocosVersion cocos_version,
      ByteString unknownFields) {
    // The superclass keeps the unknown-field bytes so that encode can append them unchanged. The
    // six field values are stored without null checks.
    super(ADAPTER, unknownFields);
    this.interactive_event = interactive_event;
    this.page_id = page_id;
    this.operator_id = operator_id;
    this.version = version;
    this.sync_data_type = sync_data_type;
    this.cocos_version = cocos_version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.interactive_event = interactive_event;
    builder.page_id = page_id;
    builder.operator_id = operator_id;
    builder.version = version;
    builder.sync_data_type = sync_data_type;
    builder.cocos_version = cocos_version;
    // Copying the unknown fields means a message rebuilt from this builder re-encodes any
    // unrecognised data it carried.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InteractiveEvent)) return false;
    InteractiveEvent o = (InteractiveEvent) other;
    // Unknown fields take part in equality, so two messages with the same six values but different
    // unrecognised bytes are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(interactive_event, o.interactive_event)
        && Internal.equals(page_id, o.page_id)
        && Internal.equals(operator_id, o.operator_id)
        && Internal.equals(version, o.version)
        && Internal.equals(sync_data_type, o.sync_data_type)
        && Internal.equals(cocos_version, o.cocos_version);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed. If the real
    // hash happens to be 0, it is recomputed on each call but stays correct.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, with a null
      // field counting as 0, so the field order here fixes the result.
      result = result * 37 + (interactive_event != null ? interactive_event.hashCode() : 0);
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      result = result * 37 + (operator_id != null ? operator_id.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (sync_data_type != null ? sync_data_type.hashCode() : 0);
      result = result * 37 + (cocos_version != null ? cocos_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each non-null field is appended with a leading ", ", and null fields are left out.
    if (interactive_event != null) builder.append(", interactive_event=").append(interactive_event);
    if (page_id != null) builder.append(", page_id=").append(page_id);
    if (operator_id != null) builder.append(", operator_id=").append(operator_id);
    if (version != null) builder.append(", version=").append(version);
    if (sync_data_type != null) builder.append(", sync_data_type=").append(sync_data_type);
    if (cocos_version != null) builder.append(", cocos_version=").append(cocos_version);
    // Replacing the first two characters swaps the leading ", " for the class prefix. For example,
    // ", page_id=p" becomes "InteractiveEvent{page_id=p}". If every field is null the builder is
    // empty, replace clamps to its length, and the result is "InteractiveEvent{}".
    return builder.replace(0, 2, "InteractiveEvent{").append('}').toString();
  }

  private static final class ProtoAdapter_InteractiveEvent extends ProtoAdapter<InteractiveEvent> {
    public ProtoAdapter_InteractiveEvent() {
      // LENGTH_DELIMITED means the message is written as a length-prefixed run of bytes when it is
      // nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, InteractiveEvent.class);
    }

    @Override
    public int encodedSize(InteractiveEvent value) {
      // Sums each field's size including its tag, plus the raw unknown bytes. The total must match
      // exactly what encode writes, because it is used as the length prefix when this message is
      // nested.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.interactive_event)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.page_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.operator_id)
          + InteractiveVersion.ADAPTER.encodedSizeWithTag(4, value.version)
          + SyncDataType.ADAPTER.encodedSizeWithTag(5, value.sync_data_type)
          + CocosVersion.ADAPTER.encodedSizeWithTag(6, value.cocos_version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InteractiveEvent value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.interactive_event);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.page_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.operator_id);
      InteractiveVersion.ADAPTER.encodeWithTag(writer, 4, value.version);
      SyncDataType.ADAPTER.encodeWithTag(writer, 5, value.sync_data_type);
      CocosVersion.ADAPTER.encodeWithTag(writer, 6, value.cocos_version);
      // Unknown fields go out last, after the six known tags, as the raw bytes kept from decoding.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InteractiveEvent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields below to close
      // this message's bounds.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If a scalar tag repeats, the setter runs
      // again, so the last value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.interactive_event(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.operator_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.version(InteractiveVersion.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // When an enum number has no constant, the raw number is stored as a VARINT unknown
              // field under the same tag. The builder's field keeps its previous value, usually
              // the Unknown default, and re-encoding writes the number back out.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            try {
              builder.sync_data_type(SyncDataType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: {
            try {
              builder.cocos_version(CocosVersion.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skipped fields are recorded by the reader and returned together by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public InteractiveEvent redact(InteractiveEvent value) {
      // Redaction drops only the unknown fields. No known field is marked redacted, so all six
      // values are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<InteractiveEvent, Builder> {
    public String interactive_event;

    public String page_id;

    public String operator_id;

    public InteractiveVersion version;

    public SyncDataType sync_data_type;

    public CocosVersion cocos_version;

    public Builder() {
      // These starting values are what a decoded message holds for any tag that was absent from
      // the input.
      interactive_event = "";
      page_id = "";
      operator_id = "";
      version = InteractiveVersion.InteractiveVersionUnknown;
      sync_data_type = SyncDataType.SyncDataTypeUnknown;
      cocos_version = CocosVersion.CocosVersionUnknown;
    }

    /**
     * The setters accept null without a check. A null field is then left out of toString and
     * counts as 0 in hashCode.
     */
    public Builder interactive_event(String interactive_event) {
      this.interactive_event = interactive_event;
      return this;
    }

    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    public Builder operator_id(String operator_id) {
      this.operator_id = operator_id;
      return this;
    }

    public Builder version(InteractiveVersion version) {
      this.version = version;
      return this;
    }

    public Builder sync_data_type(SyncDataType sync_data_type) {
      this.sync_data_type = sync_data_type;
      return this;
    }

    public Builder cocos_version(CocosVersion cocos_version) {
      this.cocos_version = cocos_version;
      return this;
    }

    @Override
    public InteractiveEvent build() {
      // Bundles the unknown fields collected through addUnknownField and addUnknownFields into the
      // new immutable message.
      return new InteractiveEvent(interactive_event, page_id, operator_id, version, sync_data_type, cocos_version, super.buildUnknownFields());
    }
  }
}
