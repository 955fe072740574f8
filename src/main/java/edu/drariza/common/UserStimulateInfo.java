/*
 * Carries an optional 32-bit version and an ordered list of Honor messages as an immutable
 * protobuf message, parcelable through CREATOR. The Builder holds a mutable list, and decode
 * appends one element to it for each occurrence of tag 2. build then copies that list into an
 * immutable list owned by the message. ADAPTER writes version as field 1, each Honor as its own
 * field 2 entry, then the preserved unknown bytes. equals and hashCode cover all three.
 */
package edu.drariza.common;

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

public final class UserStimulateInfo extends AndroidMessage<UserStimulateInfo, UserStimulateInfo.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<UserStimulateInfo> ADAPTER = new ProtoAdapter_UserStimulateInfo();

  public static final Parcelable.Creator<UserStimulateInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final Integer DEFAULT_VERSION = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.Honor#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Honor> honor_list;

  public UserStimulateInfo(Integer version, List<Honor> honor_list) {
    this(version, honor_list, ByteString.EMPTY);
  }

  public UserStimulateInfo(Integer version, List<Honor> honor_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version = version;
    // The stored list is an immutable copy, so later changes to the caller's or a Builder's
    // mutable list do not reach the message; Wire rejects a null list here.
    this.honor_list = Internal.immutableCopyOf("honor_list", honor_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    // The Builder gets its own mutable copy, so adding to builder.honor_list cannot alter this
    // message.
    builder.honor_list = Internal.copyOf(honor_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserStimulateInfo)) return false;
    UserStimulateInfo o = (UserStimulateInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version)
        && honor_list.equals(o.honor_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + honor_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    // An empty honor_list is left out just as a null version is, so version 3 with no honors
    // prints "UserStimulateInfo{version=3}".
    if (!honor_list.isEmpty()) builder.append(", honor_list=").append(honor_list);
    return builder.replace(0, 2, "UserStimulateInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserStimulateInfo, Builder> {
    public Integer version;

    public List<Honor> honor_list;

    public Builder() {
      version = DEFAULT_VERSION;
      honor_list = Internal.newMutableList();
    }

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    /**
     * The list is kept by reference, not copied, so changing it before build() changes what is
     * built; a null element is rejected at once.
     */
    public Builder honor_list(List<Honor> honor_list) {
      Internal.checkElementsNotNull(honor_list);
      this.honor_list = honor_list;
      return this;
    }

    @Override
    public UserStimulateInfo build() {
      return new UserStimulateInfo(version, honor_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserStimulateInfo extends ProtoAdapter<UserStimulateInfo> {
    public ProtoAdapter_UserStimulateInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserStimulateInfo.class);
    }

    @Override
    public int encodedSize(UserStimulateInfo value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.version)
          + Honor.ADAPTER.asRepeated().encodedSizeWithTag(2, value.honor_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserStimulateInfo value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.version);
      Honor.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.honor_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserStimulateInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag 2 appends one decoded Honor in wire order, so three tag 2 entries yield a
          // three-element list.
          case 2: builder.honor_list.add(Honor.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserStimulateInfo redact(UserStimulateInfo value) {
      Builder builder = value.newBuilder();
      // Each Honor is replaced in place by its redacted form before unknown fields are cleared;
      // version is kept.
      Internal.redactElements(builder.honor_list, Honor.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
