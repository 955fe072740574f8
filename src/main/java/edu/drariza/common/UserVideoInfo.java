/*
 * An immutable Wire protobuf message that holds five scalar fields: three strings (tags 1, 2 and
 * 5) and two 64-bit integers (tags 3 and 4) whose names describe millisecond values. It can also
 * be passed as a Parcelable through CREATOR. The nested adapter sizes and writes the fields in tag
 * order and then appends any unknown bytes it kept. Decoding reads tags in any order into a fresh
 * Builder, so fields missing from the input keep the Builder's defaults: empty strings and zero.
 * Any tag from 6 up is kept as unknown bytes, so a round trip through this class does not lose it.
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

import okio.ByteString;

public final class UserVideoInfo extends AndroidMessage<UserVideoInfo, UserVideoInfo.Builder> {
  /**
   * Declared before CREATOR because newCreator reads ADAPTER during static initialisation.
   */
  public static final ProtoAdapter<UserVideoInfo> ADAPTER = new ProtoAdapter_UserVideoInfo();

  public static final Parcelable.Creator<UserVideoInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder is the only place these defaults are used; the constructors accept null for any
   * field.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_VID = "";

  public static final Long DEFAULT_VIDEO_START_TS_MS = 0L;

  public static final Long DEFAULT_VIDEO_DURATION_MS = 0L;

  public static final String DEFAULT_PLAY_AUTH_TOKEN = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String vid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long video_start_ts_ms;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long video_duration_ms;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String play_auth_token;

  /**
   * Builds a message with no unknown fields.
   */
  public UserVideoInfo(String user_id, String vid, Long video_start_ts_ms, Long video_duration_ms,
      String play_auth_token) {
    this(user_id, vid, video_start_ts_ms, video_duration_ms, play_auth_token, ByteString.EMPTY);
  }

  public UserVideoInfo(String user_id, String vid, Long video_start_ts_ms, Long video_duration_ms,
      String play_auth_token, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.vid = vid;
    this.video_start_ts_ms = video_start_ts_ms;
    this.video_duration_ms = video_duration_ms;
    this.play_auth_token = play_auth_token;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.vid = vid;
    builder.video_start_ts_ms = video_start_ts_ms;
    builder.video_duration_ms = video_duration_ms;
    builder.play_auth_token = play_auth_token;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserVideoInfo)) return false;
    UserVideoInfo o = (UserVideoInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(vid, o.vid)
        && Internal.equals(video_start_ts_ms, o.video_start_ts_ms)
        && Internal.equals(video_duration_ms, o.video_duration_ms)
        && Internal.equals(play_auth_token, o.play_auth_token);
  }

  @Override
  public int hashCode() {
    // The cached value of 0 stands for "not yet computed", so the mixing below runs again whenever
    // the real hash happens to be 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (vid != null ? vid.hashCode() : 0);
      result = result * 37 + (video_start_ts_ms != null ? video_start_ts_ms.hashCode() : 0);
      result = result * 37 + (video_duration_ms != null ? video_duration_ms.hashCode() : 0);
      result = result * 37 + (play_auth_token != null ? play_auth_token.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (vid != null) builder.append(", vid=").append(vid);
    if (video_start_ts_ms != null) builder.append(", video_start_ts_ms=").append(video_start_ts_ms);
    if (video_duration_ms != null) builder.append(", video_duration_ms=").append(video_duration_ms);
    if (play_auth_token != null) builder.append(", play_auth_token=").append(play_auth_token);
    // Each present field begins with ", ", and the first two characters are replaced with the
    // prefix; with every field null the output is "UserVideoInfo{}".
    return builder.replace(0, 2, "UserVideoInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_UserVideoInfo extends ProtoAdapter<UserVideoInfo> {
    public ProtoAdapter_UserVideoInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UserVideoInfo.class);
    }

    @Override
    public int encodedSize(UserVideoInfo value) {
      // Each set field costs a one-byte key plus its payload. For example, user_id "ab" takes 1 +
      // 1 + 2 = 4 bytes, a zero timestamp takes 2 bytes, and a negative INT64 takes a 10-byte
      // varint. Null fields add nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.vid)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.video_start_ts_ms)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.video_duration_ms)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.play_auth_token)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserVideoInfo value) throws IOException {
      // Only null fields are skipped. Default empty strings and zeros set by the Builder are
      // non-null, so they are still written; an all-default message encodes to 2 bytes for each of
      // the five fields, 10 bytes in total.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.vid);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.video_start_ts_ms);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.video_duration_ms);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.play_auth_token);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserVideoInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this message's bounds to endMessageAndGetUnknownFields below; nested or
      // length-delimited reads depend on that pairing.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag calls the setter again, so the last occurrence wins.
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.vid(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.video_start_ts_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.video_duration_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.play_auth_token(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any tag from 6 up is buffered by the reader instead of being discarded, so encode
            // can write it out again later.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserVideoInfo redact(UserVideoInfo value) {
      // Only the unknown bytes are dropped. The value of play_auth_token and every other field is
      // copied through as it is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserVideoInfo, Builder> {
    public String user_id;

    public String vid;

    public Long video_start_ts_ms;

    public Long video_duration_ms;

    public String play_auth_token;

    /**
     * Defaults are set here so that decoding input with missing tags yields empty strings and 0L
     * rather than null.
     */
    public Builder() {
      this.user_id = DEFAULT_USER_ID;
      this.vid = DEFAULT_VID;
      this.video_start_ts_ms = DEFAULT_VIDEO_START_TS_MS;
      this.video_duration_ms = DEFAULT_VIDEO_DURATION_MS;
      this.play_auth_token = DEFAULT_PLAY_AUTH_TOKEN;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder vid(String vid) {
      this.vid = vid;
      return this;
    }

    public Builder video_start_ts_ms(Long video_start_ts_ms) {
      this.video_start_ts_ms = video_start_ts_ms;
      return this;
    }

    public Builder video_duration_ms(Long video_duration_ms) {
      this.video_duration_ms = video_duration_ms;
      return this;
    }

    public Builder play_auth_token(String play_auth_token) {
      this.play_auth_token = play_auth_token;
      return this;
    }

    @Override
    public UserVideoInfo build() {
      // Passes the fields exactly as they stand, so a setter given null produces a message whose
      // field is null.
      return new UserVideoInfo(user_id, vid, video_start_ts_ms, video_duration_ms, play_auth_token, super.buildUnknownFields());
    }
  }
}
