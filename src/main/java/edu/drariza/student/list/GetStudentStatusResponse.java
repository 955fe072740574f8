/*
 * Holds an error code, error text, one StudentStatusGlobal and a string-keyed map of StudentStatus
 * values, and converts them to and from protobuf bytes through the Wire library. Instances are
 * immutable, so a change goes through newBuilder(), an edit on the Builder, then build(). The
 * nested adapter writes tags 1 to 4 in order followed by any unknown bytes. Its decode fills a
 * fresh Builder tag by tag, so fields this class does not recognise survive a decode and re-encode
 * round trip. CREATOR lets Android parcel the message through the same ADAPTER.
 */
package edu.drariza.student.list;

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
import java.util.Map;

import okio.ByteString;

public final class GetStudentStatusResponse extends AndroidMessage<GetStudentStatusResponse, GetStudentStatusResponse.Builder> {
  /**
   * One adapter serves encoding, decoding, the Parcelable CREATOR and every constructor via
   * super(ADAPTER, ...); it must stay declared before CREATOR, which reads it during static
   * initialisation.
   */
  public static final ProtoAdapter<GetStudentStatusResponse> ADAPTER = new ProtoAdapter_GetStudentStatusResponse();

  public static final Parcelable.Creator<GetStudentStatusResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts from these defaults, so a freshly built response reports SUCCESS with empty
   * tips unless a caller or the decoder sets otherwise.
   */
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
      adapter = "edu.drariza.student.list.StudentStatusGlobal#ADAPTER"
  )
  public final StudentStatusGlobal student_status_global;

  /**
   * Tag 4 travels as a series of key/value entries, with string keys and values read by
   * StudentStatus.ADAPTER.
   */
  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.student.list.StudentStatus#ADAPTER"
  )
  public final Map<String, StudentStatus> student_status_map;

  public GetStudentStatusResponse(ErrNo err_no, String err_tips,
      StudentStatusGlobal student_status_global, Map<String, StudentStatus> student_status_map) {
    this(err_no, err_tips, student_status_global, student_status_map, ByteString.EMPTY);
  }

  public GetStudentStatusResponse(ErrNo err_no, String err_tips,
      StudentStatusGlobal student_status_global, Map<String, StudentStatus> student_status_map,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.student_status_global = student_status_global;
    // Stores the result of Internal.immutableCopyOf rather than the caller's map, so later edits
    // to a Builder's map do not reach this message.
    this.student_status_map = Internal.immutableCopyOf("student_status_map", student_status_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.student_status_global = student_status_global;
    // Internal.copyOf hands the builder a separate map, so editing builder.student_status_map
    // leaves this message unchanged.
    builder.student_status_map = Internal.copyOf(student_status_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetStudentStatusResponse)) return false;
    GetStudentStatusResponse o = (GetStudentStatusResponse) other;
    // Unknown fields take part in equality, so two responses with identical known fields but
    // different unrecognised bytes compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(student_status_global, o.student_status_global)
        && student_status_map.equals(o.student_status_map);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field with 0 meaning not yet computed; a message whose
    // hash really is 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0;
      // reordering these lines changes every resulting hash.
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (student_status_global != null ? student_status_global.hashCode() : 0);
      result = result * 37 + student_status_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (student_status_global != null) builder.append(", student_status_global=").append(student_status_global);
    if (!student_status_map.isEmpty()) builder.append(", student_status_map=").append(student_status_map);
    // Every append starts with ", ", so replacing the first two characters swaps that separator
    // for the prefix; builder defaults give GetStudentStatusResponse{err_no=SUCCESS, err_tips=},
    // and if nothing is appended the result is GetStudentStatusResponse{}.
    return builder.replace(0, 2, "GetStudentStatusResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetStudentStatusResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public StudentStatusGlobal student_status_global;

    public Map<String, StudentStatus> student_status_map;

    /**
     * The map starts mutable and empty so decode can putAll entries into it directly;
     * student_status_global stays null until set.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      student_status_map = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder student_status_global(StudentStatusGlobal student_status_global) {
      this.student_status_global = student_status_global;
      return this;
    }

    public Builder student_status_map(Map<String, StudentStatus> student_status_map) {
      // Rejects null keys or values up front; the map is stored as given and only copied when
      // build() constructs the message.
      Internal.checkElementsNotNull(student_status_map);
      this.student_status_map = student_status_map;
      return this;
    }

    @Override
    public GetStudentStatusResponse build() {
      // buildUnknownFields gathers bytes added through addUnknownField(s) so encode can write them
      // back out.
      return new GetStudentStatusResponse(err_no, err_tips, student_status_global, student_status_map, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetStudentStatusResponse extends ProtoAdapter<GetStudentStatusResponse> {
    private final ProtoAdapter<Map<String, StudentStatus>> student_status_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, StudentStatus.ADAPTER);

    public ProtoAdapter_GetStudentStatusResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetStudentStatusResponse.class);
    }

    @Override
    public int encodedSize(GetStudentStatusResponse value) {
      // Must agree byte for byte with encode below: each tagged field plus the raw unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + StudentStatusGlobal.ADAPTER.encodedSizeWithTag(3, value.student_status_global)
          + student_status_map.encodedSizeWithTag(4, value.student_status_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetStudentStatusResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      StudentStatusGlobal.ADAPTER.encodeWithTag(writer, 3, value.student_status_global);
      student_status_map.encodeWithTag(writer, 4, value.student_status_map);
      // Unknown bytes go last, after tags 1 to 4, exactly as they were captured.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetStudentStatusResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.student_status_global(StudentStatusGlobal.ADAPTER.decode(reader)); break;
          // Each tag-4 record is merged with putAll, so entries accumulate across records and a
          // repeated key keeps the value read last.
          case 4: builder.student_status_map.putAll(student_status_map.decode(reader)); break;
          default: {
            // Skipped tags are recorded by the reader and handed back by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetStudentStatusResponse redact(GetStudentStatusResponse value) {
      Builder builder = value.newBuilder();
      // Passes the nested message and each map value through their own adapters' redact, then
      // clears unknown bytes so none survive in the redacted copy.
      if (builder.student_status_global != null) builder.student_status_global = StudentStatusGlobal.ADAPTER.redact(builder.student_status_global);
      Internal.redactElements(builder.student_status_map, StudentStatus.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
