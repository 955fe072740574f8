/*
 * Protobuf response message holding an error code, an error text and a list of Courseware
 * messages, with a Builder for construction and a nested adapter for wire encoding and Parcelable
 * support. The list is copied into an immutable one at construction, and newBuilder returns a
 * mutable copy for edits. Decoding starts from the Builder defaults, SUCCESS and an empty text, so
 * a response with no tag 1 or 2 reads as a successful one.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class GetCoursewareResourceResponse extends AndroidMessage<GetCoursewareResourceResponse, GetCoursewareResourceResponse.Builder> {
  public static final ProtoAdapter<GetCoursewareResourceResponse> ADAPTER = new ProtoAdapter_GetCoursewareResourceResponse();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<GetCoursewareResourceResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.Courseware#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Courseware> courseware_list;

  public GetCoursewareResourceResponse(ErrNo err_no, String err_tips,
      List<Courseware> courseware_list) {
    this(err_no, err_tips, courseware_list, ByteString.EMPTY);
  }

  public GetCoursewareResourceResponse(ErrNo err_no, String err_tips,
      List<Courseware> courseware_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // immutableCopyOf throws on a null list. err_no and err_tips may be null and are stored as
    // given.
    this.courseware_list = Internal.immutableCopyOf("courseware_list", courseware_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.courseware_list = Internal.copyOf(courseware_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetCoursewareResourceResponse)) return false;
    GetCoursewareResourceResponse o = (GetCoursewareResourceResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && courseware_list.equals(o.courseware_list);
  }

  @Override
  public int hashCode() {
    // Lazy hash cached in the inherited field. Each nullable field contributes 0 when null before
    // the next multiply-by-37 step.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + courseware_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // Null scalars and an empty list are left out, which yields GetCoursewareResourceResponse{}
    // when nothing remains.
    if (!courseware_list.isEmpty()) builder.append(", courseware_list=").append(courseware_list);
    return builder.replace(0, 2, "GetCoursewareResourceResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetCoursewareResourceResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<Courseware> courseware_list;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      courseware_list = Internal.newMutableList();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * The list is kept by reference after checking that no element is null, and build makes the
     * immutable copy.
     */
    public Builder courseware_list(List<Courseware> courseware_list) {
      Internal.checkElementsNotNull(courseware_list);
      this.courseware_list = courseware_list;
      return this;
    }

    @Override
    public GetCoursewareResourceResponse build() {
      return new GetCoursewareResourceResponse(err_no, err_tips, courseware_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetCoursewareResourceResponse extends ProtoAdapter<GetCoursewareResourceResponse> {
    public ProtoAdapter_GetCoursewareResourceResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetCoursewareResourceResponse.class);
    }

    @Override
    public int encodedSize(GetCoursewareResourceResponse value) {
      // Must stay in step with encode: each field's tag and adapter have to match, and the unknown
      // bytes are counted by their raw length.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
        + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
        + Courseware.ADAPTER.asRepeated().encodedSizeWithTag(3, value.courseware_list)
        + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetCoursewareResourceResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // asRepeated writes one tag 3 record per Courseware, each carrying its own length prefix.
      Courseware.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.courseware_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetCoursewareResourceResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An error number that ErrNo cannot map is kept as an unknown varint under tag 1 so it
            // still round-trips on re-encode. err_no then keeps its prior value, which is SUCCESS
            // unless an earlier tag 1 set it.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag 3 record decodes one nested Courseware and appends it, keeping wire order.
          case 3: builder.courseware_list.add(Courseware.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetCoursewareResourceResponse redact(GetCoursewareResourceResponse value) {
      Builder builder = value.newBuilder();
      // Each Courseware is redacted through its own adapter before this message's unknown fields
      // are cleared. err_no and err_tips are kept as they are.
      Internal.redactElements(builder.courseware_list, Courseware.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
