/*
 * Protobuf request message carrying a list of string ids, an image selector enum and a map from
 * string keys to StringList values. Both constructors copy the list and map into immutable
 * collections. newBuilder hands back mutable copies, so edits never reach a built message. The
 * nested adapter computes the size, encodes fields in tag order 1, 2, 3 followed by the unknown
 * bytes, and decodes by appending into the Builder's collections.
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
import java.util.List;
import java.util.Map;

import okio.ByteString;

public final class GetCoursewareResourceRequest extends AndroidMessage<GetCoursewareResourceRequest, GetCoursewareResourceRequest.Builder> {
  public static final ProtoAdapter<GetCoursewareResourceRequest> ADAPTER = new ProtoAdapter_GetCoursewareResourceRequest();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<GetCoursewareResourceRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Matches the Builder's starting value, so a decoded request that lacks tag 2 holds this
   * constant rather than null.
   */
  public static final SpecifyImg DEFAULT_SPECIFY_IMG = SpecifyImg.SpecifyImgUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> courseware_id_list;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.page.SpecifyImg#ADAPTER"
  )
  public final SpecifyImg specify_img;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.StringList#ADAPTER",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, StringList> room_cw_map;

  public GetCoursewareResourceRequest(List<String> courseware_id_list, SpecifyImg specify_img,
      Map<String, StringList> room_cw_map) {
    this(courseware_id_list, specify_img, room_cw_map, ByteString.EMPTY);
  }

  public GetCoursewareResourceRequest(List<String> courseware_id_list, SpecifyImg specify_img,
      Map<String, StringList> room_cw_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // immutableCopyOf throws on a null list, so callers must pass an empty list rather than null.
    // The same holds for the map two lines below.
    this.courseware_id_list = Internal.immutableCopyOf("courseware_id_list", courseware_id_list);
    this.specify_img = specify_img;
    this.room_cw_map = Internal.immutableCopyOf("room_cw_map", room_cw_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The copies are mutable so the Builder's collections can be appended to, as decode does,
    // without touching this immutable instance.
    builder.courseware_id_list = Internal.copyOf(courseware_id_list);
    builder.specify_img = specify_img;
    builder.room_cw_map = Internal.copyOf(room_cw_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetCoursewareResourceRequest)) return false;
    GetCoursewareResourceRequest o = (GetCoursewareResourceRequest) other;
    // Collections are compared by content, while specify_img goes through Internal.equals because
    // it may be null.
    return unknownFields().equals(o.unknownFields())
        && courseware_id_list.equals(o.courseware_id_list)
        && Internal.equals(specify_img, o.specify_img)
        && room_cw_map.equals(o.room_cw_map);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + courseware_id_list.hashCode();
      result = result * 37 + (specify_img != null ? specify_img.hashCode() : 0);
      result = result * 37 + room_cw_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Empty collections and a null enum are left out of the text. If all three are absent, the
    // result is GetCoursewareResourceRequest{}.
    if (!courseware_id_list.isEmpty()) builder.append(", courseware_id_list=").append(courseware_id_list);
    if (specify_img != null) builder.append(", specify_img=").append(specify_img);
    if (!room_cw_map.isEmpty()) builder.append(", room_cw_map=").append(room_cw_map);
    return builder.replace(0, 2, "GetCoursewareResourceRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetCoursewareResourceRequest, Builder> {
    public SpecifyImg specify_img;

    public List<String> courseware_id_list;

    public Map<String, StringList> room_cw_map;

    public Builder() {
      specify_img = SpecifyImg.SpecifyImgUnknown;
      courseware_id_list = Internal.newMutableList();
      room_cw_map = Internal.newMutableMap();
    }

    public Builder specify_img(SpecifyImg specify_img) {
      this.specify_img = specify_img;
      return this;
    }

    /**
     * The list is kept by reference after a null-element check. Changes the caller makes
     * afterwards show up in the next build, which copies the contents at that moment.
     */
    public Builder courseware_id_list(List<String> courseware_id_list) {
      Internal.checkElementsNotNull(courseware_id_list);
      this.courseware_id_list = courseware_id_list;
      return this;
    }

    /**
     * checkElementsNotNull throws if any key or value in the map is null.
     */
    public Builder room_cw_map(Map<String, StringList> room_cw_map) {
      Internal.checkElementsNotNull(room_cw_map);
      this.room_cw_map = room_cw_map;
      return this;
    }

    @Override
    public GetCoursewareResourceRequest build() {
      return new GetCoursewareResourceRequest(courseware_id_list, specify_img, room_cw_map, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetCoursewareResourceRequest extends ProtoAdapter<GetCoursewareResourceRequest> {
    /**
     * Map fields travel as repeated key/value entries under tag 3. This adapter encodes each entry
     * with STRING for the key and StringList.ADAPTER for the value.
     */
    private final ProtoAdapter<Map<String, StringList>> room_cw_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, StringList.ADAPTER);

    public ProtoAdapter_GetCoursewareResourceRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetCoursewareResourceRequest.class);
    }

    @Override
    public int encodedSize(GetCoursewareResourceRequest value) {
      // Must stay in step with encode, using the same fields, tags and adapters, plus the raw
      // length of the unknown bytes.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.courseware_id_list)
        + SpecifyImg.ADAPTER.encodedSizeWithTag(2, value.specify_img)
        + room_cw_map.encodedSizeWithTag(3, value.room_cw_map)
        + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetCoursewareResourceRequest value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.courseware_id_list);
      SpecifyImg.ADAPTER.encodeWithTag(writer, 2, value.specify_img);
      room_cw_map.encodeWithTag(writer, 3, value.room_cw_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetCoursewareResourceRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 adds one element, so the ids keep their wire order.
          case 1: builder.courseware_id_list.add(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            // An enum number that SpecifyImg cannot map is kept as an unknown varint under tag 2
            // instead of failing the decode. specify_img then keeps its previous value, and the
            // number is written back after the known fields on encode.
            try {
              builder.specify_img(SpecifyImg.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag 3 record decodes one entry. putAll lets a later entry with the same key
          // replace the earlier one.
          case 3: builder.room_cw_map.putAll(room_cw_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetCoursewareResourceRequest redact(GetCoursewareResourceRequest value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into each map value through StringList's adapter, then drops this
      // message's unknown fields. The id list and the enum are kept as they are.
      Internal.redactElements(builder.room_cw_map, StringList.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
