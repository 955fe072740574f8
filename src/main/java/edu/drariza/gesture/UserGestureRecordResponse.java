/*
 * Defines the Wire protobuf reply to a gesture record request: an error code, an error text,
 * whether the user has already submitted, and optional banner details. The private adapter encodes
 * the fields in tag order 1 to 4 followed by the unknown fields. Decoding starts from Builder
 * defaults of SUCCESS, "" and false, and leaves the banner null when absent. An error code this
 * build does not recognise is kept as an unknown varint instead of failing. Redaction goes into
 * the nested banner and drops unknown fields.
 */
package edu.drariza.gesture;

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

import okio.ByteString;

public final class UserGestureRecordResponse extends AndroidMessage<UserGestureRecordResponse, UserGestureRecordResponse.Builder> {
  public static final ProtoAdapter<UserGestureRecordResponse> ADAPTER = new ProtoAdapter_UserGestureRecordResponse();

  public static final Parcelable.Creator<UserGestureRecordResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT constants match the values the Builder constructor sets, which makes them the
   * values of fields absent from decoded bytes.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Boolean DEFAULT_HAS_SUBMITTED = false;

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误信息
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * 是否已填过
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_submitted;

  /**
   * gesture-banner相关信息
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.gesture.GestureBannerInfo#ADAPTER"
  )
  public final GestureBannerInfo gesture_banner_info;

  public UserGestureRecordResponse(ErrNo err_no, String err_tips, Boolean has_submitted, GestureBannerInfo gesture_banner_info) {
    this(err_no, err_tips, has_submitted, gesture_banner_info, ByteString.EMPTY);
  }

  /**
   * Stores each argument as given, with no null checks or defaults; gesture_banner_info may be
   * null.
   */
  public UserGestureRecordResponse(ErrNo err_no, String err_tips, Boolean has_submitted, GestureBannerInfo gesture_banner_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.has_submitted = has_submitted;
    this.gesture_banner_info = gesture_banner_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.has_submitted = has_submitted;
    builder.gesture_banner_info = gesture_banner_info;
    // Unknown fields, including any unrecognised err_no value kept during decode, carry over to
    // the new builder.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserGestureRecordResponse)) return false;
    UserGestureRecordResponse o = (UserGestureRecordResponse) other;
    // Unknown fields count toward equality, so two replies that differ only in an unrecognised
    // error code are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(has_submitted, o.has_submitted)
        && Internal.equals(gesture_banner_info, o.gesture_banner_info);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field with 0 meaning not computed; a result of exactly 0 is
    // recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (has_submitted != null ? has_submitted.hashCode() : 0);
      result = result * 37 + (gesture_banner_info != null ? gesture_banner_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (has_submitted != null) builder.append(", has_submitted=").append(has_submitted);
    if (gesture_banner_info != null) builder.append(", gesture_banner_info=").append(gesture_banner_info);
    // replace(0, 2, ...) removes the leading ", " of the first part present; with all fields null
    // this gives "UserGestureRecordResponse{}".
    return builder.replace(0, 2, "UserGestureRecordResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserGestureRecordResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Boolean has_submitted;

    public GestureBannerInfo gesture_banner_info;

    public Builder() {
      // gesture_banner_info has no default and stays null until set or decoded.
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      has_submitted = false;
    }

    /**
     * 错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误信息
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 是否已填过
     */
    public Builder has_submitted(Boolean has_submitted) {
      this.has_submitted = has_submitted;
      return this;
    }

    /**
     * gesture-banner相关信息
     */
    public Builder gesture_banner_info(GestureBannerInfo gesture_banner_info) {
      this.gesture_banner_info = gesture_banner_info;
      return this;
    }

    @Override
    public UserGestureRecordResponse build() {
      // buildUnknownFields collects whatever addUnknownField and addUnknownFields added, including
      // enum values decode could not map.
      return new UserGestureRecordResponse(err_no, err_tips, has_submitted, gesture_banner_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserGestureRecordResponse extends ProtoAdapter<UserGestureRecordResponse> {
    public ProtoAdapter_UserGestureRecordResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UserGestureRecordResponse.class);
    }

    @Override
    public int encodedSize(UserGestureRecordResponse value) {
      // Must equal the byte count that encode writes, because Wire uses it to write length
      // prefixes when this message is nested.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_submitted)
          + GestureBannerInfo.ADAPTER.encodedSizeWithTag(4, value.gesture_banner_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserGestureRecordResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_submitted);
      GestureBannerInfo.ADAPTER.encodeWithTag(writer, 4, value.gesture_banner_info);
      // Unknown fields are written last as raw bytes, so values decode kept are passed through
      // unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserGestureRecordResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; when a tag repeats, the later value
      // replaces the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The number that did not map to an ErrNo constant is stored as a varint under tag
              // 1, so err_no keeps its default of SUCCESS while the original number survives a
              // re-encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.has_submitted(ProtoAdapter.BOOL.decode(reader)); break;
          // The nested adapter reads only this field's length-delimited bytes and returns a full
          // GestureBannerInfo.
          case 4: builder.gesture_banner_info(GestureBannerInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the scope opened by beginMessage and merges the skipped unknown fields into the
      // builder.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserGestureRecordResponse redact(UserGestureRecordResponse value) {
      Builder builder = value.newBuilder();
      // Only the nested message can hold redacted content, so it is passed through its own
      // adapter; a null banner is left as it is.
      if (builder.gesture_banner_info != null) builder.gesture_banner_info = GestureBannerInfo.ADAPTER.redact(builder.gesture_banner_info);
      // This also discards any err_no value kept as an unknown field, so the redacted copy shows
      // the Builder's err_no.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
