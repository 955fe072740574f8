/*
 * Immutable protobuf message, built on the Wire runtime, describing one linked-mic session: an id,
 * a LinkMicType, a demote flag, a repeated list of OnMicUser entries and two int32 counts.
 * Instances come from Builder, whose public fields start at the DEFAULT_ values, or from the
 * nested adapter, which fills a Builder tag by tag and then calls build. ADAPTER handles encoding,
 * decoding, sizing and redaction, and CREATOR reuses it to move messages through Android Parcels.
 * Bytes for tags the adapter does not recognise are kept as unknown fields and written back on
 * encode, so they survive a round trip.
 */
package edu.drariza.stage;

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

public final class LinkMicData extends AndroidMessage<LinkMicData, LinkMicData.Builder> {
  /**
   * Passed to the base class by every constructor and used to create CREATOR during static
   * initialisation, so it must be declared before CREATOR.
   */
  public static final ProtoAdapter<LinkMicData> ADAPTER = new ProtoAdapter_LinkMicData();

  public static final Parcelable.Creator<LinkMicData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These match what Builder's constructor assigns, so a decoded message whose tag is absent
   * carries these values rather than null.
   */
  public static final String DEFAULT_LINK_MIC_ID = "";

  public static final LinkMicType DEFAULT_LINK_MIC_TYPE = LinkMicType.LinkMicTypeUnknown;

  public static final Boolean DEFAULT_ALLOW_DEMOTE = false;

  public static final Integer DEFAULT_MAX_ON_MIC_USER = 0;

  public static final Integer DEFAULT_APPLICANT_CNT = 0;

  /**
   * 连麦的ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String link_mic_id;

  /**
   * 连线的类型
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.stage.LinkMicType#ADAPTER"
  )
  public final LinkMicType link_mic_type;

  /**
   * 允许下麦
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean allow_demote;

  /**
   * 麦上的用户
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.stage.OnMicUser#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<OnMicUser> on_mic_user_list;

  /**
   * 最大连麦人数
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer max_on_mic_user;

  /**
   * 举手者人数
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer applicant_cnt;

  /**
   * Builds a message with no unknown fields.
   */
  public LinkMicData(String link_mic_id, LinkMicType link_mic_type, Boolean allow_demote,
      List<OnMicUser> on_mic_user_list, Integer max_on_mic_user, Integer applicant_cnt) {
    this(link_mic_id, link_mic_type, allow_demote, on_mic_user_list, max_on_mic_user, applicant_cnt, ByteString.EMPTY);
  }

  /**
   * The list is copied into an immutable list, so later changes to the caller's list do not reach
   * the message; a null list or a null element makes that copy throw. The scalar fields are stored
   * as given, and null is allowed.
   */
  public LinkMicData(String link_mic_id, LinkMicType link_mic_type, Boolean allow_demote,
      List<OnMicUser> on_mic_user_list, Integer max_on_mic_user, Integer applicant_cnt,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.link_mic_id = link_mic_id;
    this.link_mic_type = link_mic_type;
    this.allow_demote = allow_demote;
    this.on_mic_user_list = Internal.immutableCopyOf("on_mic_user_list", on_mic_user_list);
    this.max_on_mic_user = max_on_mic_user;
    this.applicant_cnt = applicant_cnt;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.link_mic_id = link_mic_id;
    builder.link_mic_type = link_mic_type;
    builder.allow_demote = allow_demote;
    builder.on_mic_user_list = Internal.copyOf(on_mic_user_list);
    builder.max_on_mic_user = max_on_mic_user;
    builder.applicant_cnt = applicant_cnt;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LinkMicData)) return false;
    LinkMicData o = (LinkMicData) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(link_mic_id, o.link_mic_id)
        && Internal.equals(link_mic_type, o.link_mic_type)
        && Internal.equals(allow_demote, o.allow_demote)
        && on_mic_user_list.equals(o.on_mic_user_list)
        && Internal.equals(max_on_mic_user, o.max_on_mic_user)
        && Internal.equals(applicant_cnt, o.applicant_cnt);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (link_mic_id != null ? link_mic_id.hashCode() : 0);
      result = result * 37 + (link_mic_type != null ? link_mic_type.hashCode() : 0);
      result = result * 37 + (allow_demote != null ? allow_demote.hashCode() : 0);
      result = result * 37 + on_mic_user_list.hashCode();
      result = result * 37 + (max_on_mic_user != null ? max_on_mic_user.hashCode() : 0);
      result = result * 37 + (applicant_cnt != null ? applicant_cnt.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (link_mic_id != null) builder.append(", link_mic_id=").append(link_mic_id);
    if (link_mic_type != null) builder.append(", link_mic_type=").append(link_mic_type);
    if (allow_demote != null) builder.append(", allow_demote=").append(allow_demote);
    if (!on_mic_user_list.isEmpty()) builder.append(", on_mic_user_list=").append(on_mic_user_list);
    if (max_on_mic_user != null) builder.append(", max_on_mic_user=").append(max_on_mic_user);
    if (applicant_cnt != null) builder.append(", applicant_cnt=").append(applicant_cnt);
    return builder.replace(0, 2, "LinkMicData{").append('}').toString();
  }

  /**
   * Mutable staging object with public fields. Its setters return this for chaining, and build
   * passes the current values to the full constructor, which makes the immutable list copy.
   */
  public static final class Builder extends Message.Builder<LinkMicData, Builder> {
    public String link_mic_id;

    public LinkMicType link_mic_type;

    public Boolean allow_demote;

    public List<OnMicUser> on_mic_user_list;

    public Integer max_on_mic_user;

    public Integer applicant_cnt;

    /**
     * Every field starts at its DEFAULT_ value, so fields never set, and tags absent from decoded
     * bytes, come out as those defaults.
     */
    public Builder() {
      link_mic_id = "";
      link_mic_type = LinkMicType.LinkMicTypeUnknown;
      allow_demote = false;
      on_mic_user_list = Internal.newMutableList();
      max_on_mic_user = 0;
      applicant_cnt = 0;
    }

    /**
     * 连麦的ID
     */
    public Builder link_mic_id(String link_mic_id) {
      this.link_mic_id = link_mic_id;
      return this;
    }

    /**
     * 连线的类型
     */
    public Builder link_mic_type(LinkMicType link_mic_type) {
      this.link_mic_type = link_mic_type;
      return this;
    }

    /**
     * 允许下麦
     */
    public Builder allow_demote(Boolean allow_demote) {
      this.allow_demote = allow_demote;
      return this;
    }

    /**
     * 麦上的用户
     */
    public Builder on_mic_user_list(List<OnMicUser> on_mic_user_list) {
      // A null list or a null element is rejected here. The list is then kept by reference until
      // build copies it, so changes the caller makes before build are included.
      Internal.checkElementsNotNull(on_mic_user_list);
      this.on_mic_user_list = on_mic_user_list;
      return this;
    }

    /**
     * 最大连麦人数
     */
    public Builder max_on_mic_user(Integer max_on_mic_user) {
      this.max_on_mic_user = max_on_mic_user;
      return this;
    }

    /**
     * 举手者人数
     */
    public Builder applicant_cnt(Integer applicant_cnt) {
      this.applicant_cnt = applicant_cnt;
      return this;
    }

    @Override
    public LinkMicData build() {
      // buildUnknownFields gathers the bytes added through addUnknownFields and addUnknownField.
      // The constructor's list copy is the last null check, for example when null was assigned
      // directly to the public list field.
      return new LinkMicData(link_mic_id, link_mic_type, allow_demote, on_mic_user_list, max_on_mic_user, applicant_cnt, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LinkMicData extends ProtoAdapter<LinkMicData> {
    public ProtoAdapter_LinkMicData() {
      // LENGTH_DELIMITED because a nested message of this type is written as a length-prefixed
      // block of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, LinkMicData.class);
    }

    @Override
    public int encodedSize(LinkMicData value) {
      // Must equal exactly the bytes encode writes, because the length prefix of an enclosing
      // message is sized from it. A null field adds 0, and the repeated adapter counts one tagged
      // entry per list element.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.link_mic_id)
          + LinkMicType.ADAPTER.encodedSizeWithTag(2, value.link_mic_type)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.allow_demote)
          + OnMicUser.ADAPTER.asRepeated().encodedSizeWithTag(4, value.on_mic_user_list)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.max_on_mic_user)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.applicant_cnt)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LinkMicData value) throws IOException {
      // Fields are written in tag order and nulls are skipped. The Builder defaults are not null,
      // so they are written too; for example, an empty id still costs a tag byte and a zero length
      // byte.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.link_mic_id);
      LinkMicType.ADAPTER.encodeWithTag(writer, 2, value.link_mic_type);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.allow_demote);
      OnMicUser.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.on_mic_user_list);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.max_on_mic_user);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.applicant_cnt);
      // Unknown fields are already tag-prefixed bytes, so they are copied as they are, after the
      // known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LinkMicData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessageAndGetUnknownFields bracket the loop, and nextTag returns -1 at
      // the end of this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears more than once, the scalar setter overwrites the earlier value, so
          // the last one wins.
          case 1: builder.link_mic_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.link_mic_type(LinkMicType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.allow_demote(ProtoAdapter.BOOL.decode(reader)); break;
          // Each occurrence of tag 4 carries one element and adds it to the builder's list.
          case 4: builder.on_mic_user_list.add(OnMicUser.ADAPTER.decode(reader)); break;
          case 5: builder.max_on_mic_user(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.applicant_cnt(ProtoAdapter.INT32.decode(reader)); break;
          // Other tags are skipped here and buffered by the reader, then attached after the loop.
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public LinkMicData redact(LinkMicData value) {
      // Each OnMicUser is redacted through its own adapter and unknown fields are dropped. The
      // other fields carry no redaction mark and are kept.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.on_mic_user_list, OnMicUser.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
