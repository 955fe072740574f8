/*
 * Holds seq_id, update_time_ms, valid_version and a string-keyed map of FsmFieldV2 entries as an
 * immutable Wire Android message. The Builder gathers values, and build() passes them to the
 * constructor; newBuilder() copies them back out for edits. The private adapter writes and reads
 * the four tags, using a map adapter for tag 3 whose values go through FsmFieldV2.ADAPTER. Unknown
 * tags survive decode, rebuild and encode, count in equals and hashCode, and back Android
 * parceling through CREATOR with the same adapter.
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
import java.util.Map;

import okio.ByteString;

public final class FsmV2 extends AndroidMessage<FsmV2, FsmV2.Builder> {
  /**
   * Declared ahead of CREATOR because static initialisation runs in text order and newCreator
   * needs a non-null adapter.
   */
  public static final ProtoAdapter<FsmV2> ADAPTER = new ProtoAdapter_FsmV2();

  public static final Parcelable.Creator<FsmV2> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_SEQ_ID = 0L;

  /**
   * Reuses the same boxed 0L as DEFAULT_SEQ_ID, so both defaults are zero.
   */
  public static final Long DEFAULT_UPDATE_TIME_MS = DEFAULT_SEQ_ID;

  public static final Integer DEFAULT_VALID_VERSION = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long update_time_ms;

  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.common.FsmFieldV2#ADAPTER"
  )
  public final Map<String, FsmFieldV2> fields;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer valid_version;

  public FsmV2(Long seq_id, Long update_time_ms, Map<String, FsmFieldV2> fields,
      Integer valid_version) {
    this(seq_id, update_time_ms, fields, valid_version, ByteString.EMPTY);
  }

  public FsmV2(Long seq_id, Long update_time_ms, Map<String, FsmFieldV2> fields,
      Integer valid_version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
    this.update_time_ms = update_time_ms;
    // The field holds the result of Internal.immutableCopyOf rather than the caller's map object.
    this.fields = Internal.immutableCopyOf("fields", fields);
    this.valid_version = valid_version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.update_time_ms = update_time_ms;
    // The Builder gets its own map from Internal.copyOf, so edits made through it work on a
    // separate map from this message's.
    builder.fields = Internal.copyOf(fields);
    builder.valid_version = valid_version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FsmV2)) return false;
    FsmV2 o = (FsmV2) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(update_time_ms, o.update_time_ms)
        && fields.equals(o.fields)
        && Internal.equals(valid_version, o.valid_version);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (update_time_ms != null ? update_time_ms.hashCode() : 0);
      // The map hash is added without a null guard; Map.hashCode sums its entries' hashes, so an
      // empty map adds 0.
      result = result * 37 + fields.hashCode();
      result = result * 37 + (valid_version != null ? valid_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (update_time_ms != null) builder.append(", update_time_ms=").append(update_time_ms);
    // An empty map is left out of the text just as a null scalar is, so a default-built message
    // prints as FsmV2{seq_id=0, update_time_ms=0, valid_version=0}.
    if (!fields.isEmpty()) builder.append(", fields=").append(fields);
    if (valid_version != null) builder.append(", valid_version=").append(valid_version);
    return builder.replace(0, 2, "FsmV2{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FsmV2, Builder> {
    public Long seq_id;

    public Long update_time_ms;

    public Map<String, FsmFieldV2> fields;

    public Integer valid_version;

    /**
     * newMutableMap gives decode a map it can putAll into; a map later passed to fields(...)
     * replaces it.
     */
    public Builder() {
      seq_id = DEFAULT_SEQ_ID;
      update_time_ms = DEFAULT_UPDATE_TIME_MS;
      fields = Internal.newMutableMap();
      valid_version = DEFAULT_VALID_VERSION;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder update_time_ms(Long update_time_ms) {
      this.update_time_ms = update_time_ms;
      return this;
    }

    public Builder valid_version(Integer valid_version) {
      this.valid_version = valid_version;
      return this;
    }

    public Builder fields(Map<String, FsmFieldV2> fields) {
      // Entries are checked before the map is kept; the caller's map object itself is stored, so
      // changes made to it before build() still count.
      Internal.checkElementsNotNull(fields);
      this.fields = fields;
      return this;
    }

    @Override
    public FsmV2 build() {
      return new FsmV2(seq_id, update_time_ms, fields, valid_version, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FsmV2 extends ProtoAdapter<FsmV2> {
    /**
     * One map adapter is built per adapter instance and reused for every size, encode and decode
     * call on tag 3.
     */
    private final ProtoAdapter<Map<String, FsmFieldV2>> fields = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, FsmFieldV2.ADAPTER);

    public ProtoAdapter_FsmV2() {
      super(FieldEncoding.LENGTH_DELIMITED, FsmV2.class);
    }

    @Override
    public int encodedSize(FsmV2 value) {
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.update_time_ms)
          + fields.encodedSizeWithTag(3, value.fields)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.valid_version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmV2 value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.update_time_ms);
      fields.encodeWithTag(writer, 3, value.fields);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.valid_version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmV2 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.update_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          // Each tag-3 record carries one entry, so decode runs once per entry and putAll merges
          // it into the builder's map; a key seen twice keeps the later value.
          case 3: builder.fields.putAll(fields.decode(reader)); break;
          case 4: builder.valid_version(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FsmV2 redact(FsmV2 value) {
      Builder builder = value.newBuilder();
      // Each map value is passed through FsmFieldV2.ADAPTER's redaction before this message's own
      // unknown bytes are dropped.
      Internal.redactElements(builder.fields, FsmFieldV2.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
