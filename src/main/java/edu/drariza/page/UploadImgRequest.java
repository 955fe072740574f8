/*
 * Immutable protobuf message for sending one image: a room id, the raw image bytes, a sequence id
 * and a SpecifyImg enum value, with its Wire adapter and Builder. Decoding reads tags 1 to 4 into
 * a Builder and builds; encoding writes the same four fields in tag order followed by any
 * preserved unknown-field bytes, and encodedSize() sums the same parts. A SpecifyImg number the
 * enum does not know is stored as an unknown varint under tag 4, so it survives re-encoding.
 * newBuilder() copies every field, and ADAPTER backs Parcelable support through CREATOR.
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

public final class UploadImgRequest extends AndroidMessage<UploadImgRequest, UploadImgRequest.Builder> {
  public static final ProtoAdapter<UploadImgRequest> ADAPTER = new ProtoAdapter_UploadImgRequest();

  public static final Parcelable.Creator<UploadImgRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * These defaults match what Builder() starts from; the constructors do not apply them, so a
   * message built directly with nulls keeps the nulls.
   */
  public static final ByteString DEFAULT_IMG_DATA = ByteString.EMPTY;

  public static final String DEFAULT_SEQ_ID = "";

  public static final SpecifyImg DEFAULT_SPECIFY_IMG = SpecifyImg.SpecifyImgUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString img_data;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String seq_id;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.page.SpecifyImg#ADAPTER"
  )
  public final SpecifyImg specify_img;

  public UploadImgRequest(String room_id, ByteString img_data, String seq_id,
      SpecifyImg specify_img) {
    this(room_id, img_data, seq_id, specify_img, ByteString.EMPTY);
  }

  public UploadImgRequest(String room_id, ByteString img_data, String seq_id,
      SpecifyImg specify_img, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    // okio ByteString values are immutable, so storing the reference as given cannot let the image
    // bytes change under the message.
    this.img_data = img_data;
    this.seq_id = seq_id;
    this.specify_img = specify_img;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.img_data = img_data;
    builder.seq_id = seq_id;
    builder.specify_img = specify_img;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UploadImgRequest)) return false;
    UploadImgRequest o = (UploadImgRequest) other;
    // img_data compares by byte content through ByteString.equals, so two requests whose image
    // bytes match are equal even when they hold different ByteString instances.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(img_data, o.img_data)
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(specify_img, o.specify_img);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in the inherited hashCode field; each of the four
    // fields folds in as result * 37 + its hash, with null as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (img_data != null ? img_data.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (specify_img != null ? specify_img.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (img_data != null) builder.append(", img_data=").append(img_data);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (specify_img != null) builder.append(", specify_img=").append(specify_img);
    // The leading ", " of the first present field is replaced by the class name; with every field
    // null the result is "UploadImgRequest{}".
    return builder.replace(0, 2, "UploadImgRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_UploadImgRequest extends ProtoAdapter<UploadImgRequest> {
    public ProtoAdapter_UploadImgRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UploadImgRequest.class);
    }

    @Override
    public int encodedSize(UploadImgRequest value) {
      // The total counts the four tagged fields plus the preserved unknown bytes and has to agree
      // with what encode() writes; img_data's size includes its own length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.img_data)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.seq_id)
          + SpecifyImg.ADAPTER.encodedSizeWithTag(4, value.specify_img)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UploadImgRequest value) throws IOException {
      // Fields are written in tag order, and the unknown-field bytes come last.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.img_data);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.seq_id);
      SpecifyImg.ADAPTER.encodeWithTag(writer, 4, value.specify_img);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UploadImgRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this message's start to endMessageAndGetUnknownFields, which closes the
      // message and collects the skipped tags.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.img_data(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.seq_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.specify_img(SpecifyImg.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised SpecifyImg number is kept as an unknown varint under tag 4 rather
              // than aborting the decode, so re-encoding writes it back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is skipped, and its bytes are kept by the reader for the unknown
            // fields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UploadImgRequest redact(UploadImgRequest value) {
      // Every field, img_data included, is kept, and only the unknown fields are dropped, since no
      // field is marked redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UploadImgRequest, Builder> {
    public String room_id;

    public ByteString img_data;

    public String seq_id;

    public SpecifyImg specify_img;

    /**
     * Every field starts at its DEFAULT_* value, so fields absent from decoded bytes end up as "",
     * empty bytes or SpecifyImgUnknown instead of null.
     */
    public Builder() {
      room_id = "";
      img_data = ByteString.EMPTY;
      seq_id = "";
      specify_img = SpecifyImg.SpecifyImgUnknown;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * No null check is made here; build() passes whatever is stored straight to the constructor.
     */
    public Builder img_data(ByteString img_data) {
      this.img_data = img_data;
      return this;
    }

    public Builder seq_id(String seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder specify_img(SpecifyImg specify_img) {
      this.specify_img = specify_img;
      return this;
    }

    @Override
    public UploadImgRequest build() {
      // Unknown fields gathered during decode or through newBuilder() are attached to the new
      // message.
      return new UploadImgRequest(room_id, img_data, seq_id, specify_img, super.buildUnknownFields());
    }
  }
}
