/*
 * Holds an immutable request naming a room, a courseware item and a page, together with an
 * interactive-status message and a CocosVersion value, and converts it to and from protobuf bytes
 * through Wire. Callers use the nested Builder, whose three strings start empty and whose version
 * starts at CocosVersion.CocosVersionUnknown; build() copies these into a new message. The private
 * adapter writes tags 1 to 5 followed by preserved unknown bytes, and decode reverses this. A
 * version number the local enum does not define is kept as an unknown field. redact copies the
 * message, redacts the nested status and drops unknown fields.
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

public final class UpdateInteractiveStatusRequest extends AndroidMessage<UpdateInteractiveStatusRequest, UpdateInteractiveStatusRequest.Builder> {
  /**
   * Declared before CREATOR, since static fields are set in textual order and CREATOR's factory
   * receives this instance.
   */
  public static final ProtoAdapter<UpdateInteractiveStatusRequest> ADAPTER = new ProtoAdapter_UpdateInteractiveStatusRequest();

  /**
   * Parcel support serialises through the protobuf adapter above.
   */
  public static final Parcelable.Creator<UpdateInteractiveStatusRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_COURSEWARE_ID = "";

  public static final String DEFAULT_PAGE_ID = "";

  /**
   * Serves as the builder's starting value; the constructor does not apply it, so a request made
   * directly can hold null.
   */
  public static final CocosVersion DEFAULT_COCOS_VERSION = CocosVersion.CocosVersionUnknown;

  /**
   * 教室ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 课件ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String courseware_id;

  /**
   * 页面ID
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  /**
   * 互动状态
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.page.InteractiveStatusInfo#ADAPTER"
  )
  public final InteractiveStatusInfo status;

  /**
   * 课件的cocos版本
   * 默认为未知版本
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.page.CocosVersion#ADAPTER"
  )
  public final CocosVersion cocos_version;

  public UpdateInteractiveStatusRequest(String room_id, String courseware_id, String page_id,
      InteractiveStatusInfo status, CocosVersion cocos_version) {
    this(room_id, courseware_id, page_id, status, cocos_version, ByteString.EMPTY);
  }

  public UpdateInteractiveStatusRequest(String room_id, String courseware_id, String page_id,
      InteractiveStatusInfo status, CocosVersion cocos_version, ByteString unknownFields) {
    // Unknown bytes go to the base class, which exposes them through unknownFields() for encode,
    // equals and hashCode.
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.courseware_id = courseware_id;
    this.page_id = page_id;
    this.status = status;
    // Fields are stored as given; none is checked for null or replaced by a default.
    this.cocos_version = cocos_version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.courseware_id = courseware_id;
    builder.page_id = page_id;
    builder.status = status;
    builder.cocos_version = cocos_version;
    // The builder receives the same unknown bytes, so a message rebuilt without changes equals
    // this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateInteractiveStatusRequest)) return false;
    UpdateInteractiveStatusRequest o = (UpdateInteractiveStatusRequest) other;
    // Every field and the unknown bytes must match; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(courseware_id, o.courseware_id)
        && Internal.equals(page_id, o.page_id)
        && Internal.equals(status, o.status)
        && Internal.equals(cocos_version, o.cocos_version);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; zero means not computed yet.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (courseware_id != null ? courseware_id.hashCode() : 0);
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      // Each step multiplies the running value by 37 before adding, so swapping two field values
      // normally changes the hash; e.g. a running value of 3 and a null cocos_version give 3*37+0
      // = 111.
      result = result * 37 + (cocos_version != null ? cocos_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (courseware_id != null) builder.append(", courseware_id=").append(courseware_id);
    if (page_id != null) builder.append(", page_id=").append(page_id);
    if (status != null) builder.append(", status=").append(status);
    if (cocos_version != null) builder.append(", cocos_version=").append(cocos_version);
    // Each part begins with ", ", so the first two characters are swapped for the class name; an
    // all-null request prints UpdateInteractiveStatusRequest{}, while one from a fresh builder
    // shows room_id=, courseware_id=, page_id= and cocos_version.
    return builder.replace(0, 2, "UpdateInteractiveStatusRequest{").append('}').toString();
  }

  /**
   * Public fields may be set directly, as newBuilder, decode and redact do; the setters only
   * assign and return the builder for chaining.
   */
  public static final class Builder extends Message.Builder<UpdateInteractiveStatusRequest, Builder> {
    public String room_id;

    public String courseware_id;

    public String page_id;

    public InteractiveStatusInfo status;

    public CocosVersion cocos_version;

    /**
     * status is left null, as the nested message has no default here; the other four values are
     * what decode yields when their tag is absent.
     */
    public Builder() {
      room_id = "";
      courseware_id = "";
      page_id = "";
      cocos_version = DEFAULT_COCOS_VERSION;
    }

    /**
     * 教室ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 课件ID
     */
    public Builder courseware_id(String courseware_id) {
      this.courseware_id = courseware_id;
      return this;
    }

    /**
     * 页面ID
     */
    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    /**
     * 互动状态
     */
    public Builder status(InteractiveStatusInfo status) {
      this.status = status;
      return this;
    }

    /**
     * 课件的cocos版本
     * 默认为未知版本
     */
    public Builder cocos_version(CocosVersion cocos_version) {
      this.cocos_version = cocos_version;
      return this;
    }

    @Override
    public UpdateInteractiveStatusRequest build() {
      // Each call makes a new message from the current values plus the unknown bytes collected so
      // far, so one builder can produce several requests.
      return new UpdateInteractiveStatusRequest(room_id, courseware_id, page_id, status, cocos_version, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateInteractiveStatusRequest extends ProtoAdapter<UpdateInteractiveStatusRequest> {
    public ProtoAdapter_UpdateInteractiveStatusRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateInteractiveStatusRequest.class);
    }

    @Override
    public int encodedSize(UpdateInteractiveStatusRequest value) {
      // Must match encode tag for tag, since this size becomes the length prefix when the request
      // is nested; null fields add zero bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.courseware_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.page_id)
          + InteractiveStatusInfo.ADAPTER.encodedSizeWithTag(4, value.status)
          + CocosVersion.ADAPTER.encodedSizeWithTag(5, value.cocos_version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateInteractiveStatusRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.courseware_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.page_id);
      InteractiveStatusInfo.ADAPTER.encodeWithTag(writer, 4, value.status);
      CocosVersion.ADAPTER.encodeWithTag(writer, 5, value.cocos_version);
      // Unknown bytes go last, including a version number decode could not map to CocosVersion.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateInteractiveStatusRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1 at the end of this message; a tag seen twice is
      // overwritten, so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.courseware_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.status(InteractiveStatusInfo.ADAPTER.decode(reader)); break;
          case 5: {
            try {
              // Throws EnumConstantNotFoundException when the number is not a CocosVersion
              // constant.
              builder.cocos_version(CocosVersion.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number is saved as a tag-5 varint unknown field, and cocos_version keeps
              // its earlier value, CocosVersionUnknown if no tag 5 was read before; a later encode
              // writes the number again.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Other tags are skipped and buffered by the reader until
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // Passing back the beginMessage token closes this message level and returns the skipped
      // bytes, which join any added in the enum fallback.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateInteractiveStatusRequest redact(UpdateInteractiveStatusRequest value) {
      Builder builder = value.newBuilder();
      // status is the only nested message, so it alone goes through its adapter's redact; the
      // three strings and the enum are copied unchanged.
      if (builder.status != null) builder.status = InteractiveStatusInfo.ADAPTER.redact(builder.status);
      // Also drops any unrecognised cocos_version number kept during decode, together with other
      // unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
