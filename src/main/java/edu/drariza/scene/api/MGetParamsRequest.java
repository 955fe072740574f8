/*
 * Carries a room_id and an ordered list of field names as an immutable protobuf request that can
 * be parcelled on Android. The constructors freeze the list, newBuilder hands out a mutable copy,
 * and build freezes it again, so a caller changes a request by rebuilding it. ADAPTER encodes tag
 * 1, then each entry of fields under tag 2, then the unknown bytes. Its decode fills a Builder
 * using the same tags.
 */
package edu.drariza.scene.api;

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
import java.util.List;

import okio.ByteString;

public final class MGetParamsRequest extends AndroidMessage<MGetParamsRequest, MGetParamsRequest.Builder> {
  public static final ProtoAdapter<MGetParamsRequest> ADAPTER = new ProtoAdapter_MGetParamsRequest();

  /**
   * Encodes through ADAPTER when parcelling, which relies on ADAPTER being initialised first.
   */
  public static final Parcelable.Creator<MGetParamsRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * This is the Builder's default for room_id, so a decoded request without tag 1 gets an empty
   * string. The constructors keep whatever they are given, null included.
   */
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> fields;

  public MGetParamsRequest(String room_id, List<String> fields) {
    this(room_id, fields, ByteString.EMPTY);
  }

  /**
   * fields is copied into an unmodifiable list, so the list the request was built from can no
   * longer change it.
   */
  public MGetParamsRequest(String room_id, List<String> fields, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.fields = Internal.immutableCopyOf("fields", fields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    // A mutable copy is needed because the stored list is unmodifiable and builder users may add
    // to it.
    builder.fields = Internal.copyOf(fields);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MGetParamsRequest)) return false;
    MGetParamsRequest o = (MGetParamsRequest) other;
    // Compares the unknown bytes, then room_id null-safely, then fields in order, so [a, b] and
    // [b, a] make different requests.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && fields.equals(o.fields);
  }

  @Override
  public int hashCode() {
    // The cached value lives in the inherited field, and 0 triggers a fresh computation.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      // The hash is a fold: it starts from the unknown-bytes hash, then takes result*37 plus the
      // room_id hash (0 for null), then result*37 plus the list hash.
      result = result * 37 + fields.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (!fields.isEmpty()) builder.append(", fields=").append(fields);
    // With room_id "r" and fields [a] the buffer is ", room_id=r, fields=[a]", which becomes
    // MGetParamsRequest{room_id=r, fields=[a]}. An empty fields list is left out.
    return builder.replace(0, 2, "MGetParamsRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_MGetParamsRequest extends ProtoAdapter<MGetParamsRequest> {
    public ProtoAdapter_MGetParamsRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, MGetParamsRequest.class);
    }

    @Override
    public int encodedSize(MGetParamsRequest value) {
      // Sums the same three parts encode writes. Each list element costs its own tag, length and
      // bytes, so an empty list adds 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.fields)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MGetParamsRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.fields);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MGetParamsRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag 2 occurrence appends one name, so duplicates and wire order are kept as sent.
          case 2: builder.fields.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are kept by the reader and attached to the builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MGetParamsRequest redact(MGetParamsRequest value) {
      Builder builder = value.newBuilder();
      // Nothing is marked for redaction, so room_id and fields survive and only the unknown bytes
      // go.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<MGetParamsRequest, Builder> {
    public String room_id;

    public List<String> fields;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      // Starts mutable because decode appends to this list directly.
      fields = Internal.newMutableList();
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder fields(List<String> fields) {
      // Null elements are rejected, but the caller's list is kept by reference, so changes the
      // caller makes before build still appear in the built request.
      Internal.checkElementsNotNull(fields);
      this.fields = fields;
      return this;
    }

    @Override
    public MGetParamsRequest build() {
      return new MGetParamsRequest(room_id, fields, super.buildUnknownFields());
    }
  }
}
