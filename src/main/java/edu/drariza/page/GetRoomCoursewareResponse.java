/*
 * Holds a reply made of an ErrNo status, a text tip, a list of Courseware entries and one
 * courseware id, and converts it to and from protobuf bytes with the Wire library. The nested
 * adapter reads tags 1 to 4 into a Builder, and writes them back in that order followed by any
 * bytes it did not recognise, which are kept in unknownFields so they survive a round trip. The
 * Builder starts from the DEFAULT_ values, so a decoded reply that lacks a field gets that default
 * rather than null. CREATOR reuses ADAPTER, so Parcelable passing on Android uses the same
 * encoding.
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

public final class GetRoomCoursewareResponse extends AndroidMessage<GetRoomCoursewareResponse, GetRoomCoursewareResponse.Builder> {
  /**
   * ADAPTER must be declared before CREATOR: static fields initialise in order, and newCreator
   * would otherwise receive null.
   */
  public static final ProtoAdapter<GetRoomCoursewareResponse> ADAPTER = new ProtoAdapter_GetRoomCoursewareResponse();

  private static final long serialVersionUID = 0L;

  /**
   * These constants equal the values the Builder constructor assigns, so the two must be changed
   * together.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final String DEFAULT_DEFAULT_COURSEWARE_ID = "";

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

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String default_courseware_id;

  public static final Parcelable.Creator<GetRoomCoursewareResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public GetRoomCoursewareResponse(ErrNo err_no, String err_tips, List<Courseware> courseware_list,
      String default_courseware_id) {
    this(err_no, err_tips, courseware_list, default_courseware_id, ByteString.EMPTY);
  }

  public GetRoomCoursewareResponse(ErrNo err_no, String err_tips, List<Courseware> courseware_list,
      String default_courseware_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // Because of this call, equals and hashCode use courseware_list without a null check.
    this.courseware_list = Internal.immutableCopyOf("courseware_list", courseware_list);
    this.default_courseware_id = default_courseware_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The builder gets its own list, so redact can rewrite builder.courseware_list in place
    // without altering this message.
    builder.courseware_list = Internal.copyOf(courseware_list);
    builder.default_courseware_id = default_courseware_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetRoomCoursewareResponse)) return false;
    GetRoomCoursewareResponse o = (GetRoomCoursewareResponse) other;
    // Unknown fields take part in equality, so two replies with the same known fields but
    // different extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && courseware_list.equals(o.courseware_list)
        && Internal.equals(default_courseware_id, o.default_courseware_id);
  }

  @Override
  public int hashCode() {
    // A zero in the cached hashCode means it has not been computed yet; a real hash of 0 is simply
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + courseware_list.hashCode();
      result = result * 37 + (default_courseware_id != null ? default_courseware_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (!courseware_list.isEmpty()) builder.append(", courseware_list=").append(courseware_list);
    if (default_courseware_id != null) builder.append(", default_courseware_id=").append(default_courseware_id);
    // Each field is appended with a leading ", ", and replacing the first two characters swaps
    // that separator for the class name: err_no=SUCCESS alone gives
    // "GetRoomCoursewareResponse{err_no=SUCCESS}", and with nothing appended the result is
    // "GetRoomCoursewareResponse{}".
    return builder.replace(0, 2, "GetRoomCoursewareResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetRoomCoursewareResponse extends ProtoAdapter<GetRoomCoursewareResponse> {
    public ProtoAdapter_GetRoomCoursewareResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetRoomCoursewareResponse.class);
    }

    @Override
    public int encodedSize(GetRoomCoursewareResponse value) {
      // Each term matches one write in encode, and a null field adds nothing, so the total equals
      // the bytes that encode produces.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + Courseware.ADAPTER.asRepeated().encodedSizeWithTag(3, value.courseware_list)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.default_courseware_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetRoomCoursewareResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      Courseware.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.courseware_list);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.default_courseware_id);
      // Unrecognised bytes go out after the known fields, unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetRoomCoursewareResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An ErrNo number this build does not know is kept as an unknown varint rather than
              // dropped, so re-encoding writes it back; err_no keeps its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.err_tips(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            // Each tag-3 occurrence adds one element, so list order follows the order on the wire.
            builder.courseware_list.add(Courseware.ADAPTER.decode(reader));
            break;
          }
          case 4: {
            builder.default_courseware_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            // Skipped fields are collected by the reader and returned by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must come after the loop, using the token from beginMessage.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetRoomCoursewareResponse redact(GetRoomCoursewareResponse value) {
      Builder builder = value.newBuilder();
      // Each Courseware is redacted through its own adapter; the scalar fields are kept as they
      // are.
      Internal.redactElements(builder.courseware_list, Courseware.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetRoomCoursewareResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<Courseware> courseware_list;

    public String default_courseware_id;

    /**
     * These defaults are what a decoded reply gets for any tag that is absent.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      courseware_list = Internal.newMutableList();
      default_courseware_id = "";
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder courseware_list(List<Courseware> courseware_list) {
      // Null elements are rejected here, but the caller's list is stored as is until build.
      Internal.checkElementsNotNull(courseware_list);
      this.courseware_list = courseware_list;
      return this;
    }

    public Builder default_courseware_id(String default_courseware_id) {
      this.default_courseware_id = default_courseware_id;
      return this;
    }

    @Override
    public GetRoomCoursewareResponse build() {
      // The constructor turns the builder's list into the message's list, so later builder edits
      // don't change the built message.
      return new GetRoomCoursewareResponse(err_no, err_tips, courseware_list, default_courseware_id, super.buildUnknownFields());
    }
  }
}
