/*
 * Holds the reply to a student-list request as a Wire protobuf message: a result code and its
 * text, one global status object, and two string-keyed maps of per-student status and student
 * info. The private adapter encodes fields 1 to 5 in tag order followed by any unknown fields. It
 * decodes by filling a Builder that starts from SUCCESS, an empty err_tips and two empty mutable
 * maps. newBuilder() turns an instance back into a Builder for changing and rebuilding. redact()
 * passes the global object and every map value through their own adapters.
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

public final class GetStudentListResponse extends AndroidMessage<GetStudentListResponse, GetStudentListResponse.Builder> {
  public static final ProtoAdapter<GetStudentListResponse> ADAPTER = new ProtoAdapter_GetStudentListResponse();

  public static final Parcelable.Creator<GetStudentListResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * DEFAULT_ERR_NO and DEFAULT_ERR_TIPS equal what a fresh Builder starts with; the constructors
   * store whatever they are given.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * 返回码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 返回码描述
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * 全局信息
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.student.list.StudentStatusGlobal#ADAPTER"
  )
  public final StudentStatusGlobal student_status_global;

  /**
   * Values map to StudentStatus under string keys; entries go through the map adapter that
   * ProtoAdapter_GetStudentListResponse builds.
   */
  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.student.list.StudentStatus#ADAPTER"
  )
  public final Map<String, StudentStatus> student_status_map;

  /**
   * 学生信息
   */
  @WireField(
      tag = 5,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.student.list.StudentInfo#ADAPTER"
  )
  public final Map<String, StudentInfo> student_info_map;

  public GetStudentListResponse(ErrNo err_no, String err_tips, StudentStatusGlobal student_status_global,
      Map<String, StudentStatus> student_status_map, Map<String, StudentInfo> student_info_map) {
    this(err_no, err_tips, student_status_global, student_status_map, student_info_map, ByteString.EMPTY);
  }

  public GetStudentListResponse(ErrNo err_no, String err_tips, StudentStatusGlobal student_status_global,
      Map<String, StudentStatus> student_status_map, Map<String, StudentInfo> student_info_map,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.student_status_global = student_status_global;
    // Both maps pass through Internal.immutableCopyOf. Later, equals, hashCode and toString call
    // methods on them with no null check, unlike the three scalar fields.
    this.student_status_map = Internal.immutableCopyOf("student_status_map", student_status_map);
    this.student_info_map = Internal.immutableCopyOf("student_info_map", student_info_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.student_status_global = student_status_global;
    builder.student_status_map = Internal.copyOf(student_status_map);
    builder.student_info_map = Internal.copyOf(student_info_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetStudentListResponse)) return false;
    GetStudentListResponse o = (GetStudentListResponse) other;
    // Unknown fields are compared first, so two responses that differ only in unknown fields are
    // not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(student_status_global, o.student_status_global)
        && student_status_map.equals(o.student_status_map)
        && student_info_map.equals(o.student_info_map);
  }

  @Override
  public int hashCode() {
    // The hash uses the same 0-means-not-computed cache. Fields fold in with the multiplier 37 in
    // a fixed order, so reordering these lines changes every hash value.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (student_status_global != null ? student_status_global.hashCode() : 0);
      result = result * 37 + student_status_map.hashCode();
      result = result * 37 + student_info_map.hashCode();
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
    // Empty maps are left out, just as null scalar fields are.
    if (!student_status_map.isEmpty()) builder.append(", student_status_map=").append(student_status_map);
    if (!student_info_map.isEmpty()) builder.append(", student_info_map=").append(student_info_map);
    return builder.replace(0, 2, "GetStudentListResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetStudentListResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public StudentStatusGlobal student_status_global;

    /**
     * Each map setter keeps the Map object it receives, and build() hands it to the constructor.
     * Changes made to that map before build() therefore become part of the message.
     */
    public Map<String, StudentStatus> student_status_map;

    public Map<String, StudentInfo> student_info_map;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      student_status_map = Internal.newMutableMap();
      student_info_map = Internal.newMutableMap();
    }

    /**
     * 返回码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 返回码描述
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 全局信息
     */
    public Builder student_status_global(StudentStatusGlobal student_status_global) {
      this.student_status_global = student_status_global;
      return this;
    }

    public Builder student_status_map(Map<String, StudentStatus> student_status_map) {
      Internal.checkElementsNotNull(student_status_map);
      this.student_status_map = student_status_map;
      return this;
    }

    /**
     * 学生信息
     */
    public Builder student_info_map(Map<String, StudentInfo> student_info_map) {
      Internal.checkElementsNotNull(student_info_map);
      this.student_info_map = student_info_map;
      return this;
    }

    @Override
    public GetStudentListResponse build() {
      return new GetStudentListResponse(err_no, err_tips, student_status_global, student_status_map, student_info_map, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetStudentListResponse extends ProtoAdapter<GetStudentListResponse> {
    /**
     * Both map adapters are created once per adapter instance and pair a STRING key adapter with
     * the value type's ADAPTER. encodedSize, encode and decode all use them.
     */
    private final ProtoAdapter<Map<String, StudentStatus>> student_status_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, StudentStatus.ADAPTER);

    private final ProtoAdapter<Map<String, StudentInfo>> student_info_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, StudentInfo.ADAPTER);

    public ProtoAdapter_GetStudentListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetStudentListResponse.class);
    }

    @Override
    public int encodedSize(GetStudentListResponse value) {
      // Sizes are summed with the same adapters and tags that encode uses. A new field must be
      // added here, in encode and in decode, or the reported size will not match the output.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + StudentStatusGlobal.ADAPTER.encodedSizeWithTag(3, value.student_status_global)
          + student_status_map.encodedSizeWithTag(4, value.student_status_map)
          + student_info_map.encodedSizeWithTag(5, value.student_info_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetStudentListResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      StudentStatusGlobal.ADAPTER.encodeWithTag(writer, 3, value.student_status_global);
      student_status_map.encodeWithTag(writer, 4, value.student_status_map);
      student_info_map.encodeWithTag(writer, 5, value.student_info_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetStudentListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // An err_no number with no matching ErrNo constant throws EnumConstantNotFoundException.
          // The raw number is then kept as an unknown VARINT field under tag 1, and err_no keeps
          // its previous value: SUCCESS if no valid tag 1 came earlier.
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
          // The map decoded for each tag-4 or tag-5 occurrence is merged with putAll, so a key
          // that appears twice keeps its last value.
          case 4: builder.student_status_map.putAll(student_status_map.decode(reader)); break;
          case 5: builder.student_info_map.putAll(student_info_map.decode(reader)); break;
          default: {
            // Unrecognised tags are collected by endMessageAndGetUnknownFields below, and encode
            // writes them back after the known fields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetStudentListResponse redact(GetStudentListResponse value) {
      Builder builder = value.newBuilder();
      // The global object is redacted only when present, and each map's values go through their
      // own adapter. err_no and err_tips are not touched.
      if (builder.student_status_global != null) builder.student_status_global = StudentStatusGlobal.ADAPTER.redact(builder.student_status_global);
      Internal.redactElements(builder.student_status_map, StudentStatus.ADAPTER);
      Internal.redactElements(builder.student_info_map, StudentInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
