/*
 * Bundles four per-check results (net, video, audio and play_video) into one protobuf message,
 * each a nested message under tags 1 to 4. Encoding and decoding hand each field's bytes to the
 * nested type's own adapter, so each nested type's decoding rules apply inside its field. Unlike
 * the AudioResult and NetworkResult builders, this Builder sets no defaults, so any result absent
 * from the input stays null. Redaction recurses into each present nested result before dropping
 * this level's unknown fields.
 */
package edu.drariza.devicedetect;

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

public final class DetectResult extends AndroidMessage<DetectResult, DetectResult.Builder> {
  public static final ProtoAdapter<DetectResult> ADAPTER = new ProtoAdapter_DetectResult();

  /**
   * Parcels this message by way of ADAPTER, so it must stay declared after that field.
   */
  public static final Parcelable.Creator<DetectResult> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.devicedetect.NetworkResult#ADAPTER"
  )
  public final NetworkResult net_result;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.devicedetect.VideoResult#ADAPTER"
  )
  public final VideoResult video_result;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.devicedetect.AudioResult#ADAPTER"
  )
  public final AudioResult audio_result;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.devicedetect.PlayVideoResult#ADAPTER"
  )
  public final PlayVideoResult play_video_result;

  /**
   * Any of the four results may be null, which marks that result as absent; the message starts
   * with no unknown fields.
   */
  public DetectResult(NetworkResult net_result, VideoResult video_result, AudioResult audio_result,
      PlayVideoResult play_video_result) {
    this(net_result, video_result, audio_result, play_video_result, ByteString.EMPTY);
  }

  public DetectResult(NetworkResult net_result, VideoResult video_result, AudioResult audio_result,
      PlayVideoResult play_video_result, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.net_result = net_result;
    this.video_result = video_result;
    this.audio_result = audio_result;
    this.play_video_result = play_video_result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.net_result = net_result;
    builder.video_result = video_result;
    builder.audio_result = audio_result;
    builder.play_video_result = play_video_result;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DetectResult)) return false;
    DetectResult o = (DetectResult) other;
    // Equality is deep: nested results are compared with their own equals, so two DetectResults
    // match only when every sub-result, null or not, matches and the unknown bytes are identical.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(net_result, o.net_result)
        && Internal.equals(video_result, o.video_result)
        && Internal.equals(audio_result, o.audio_result)
        && Internal.equals(play_video_result, o.play_video_result);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0, so the
      // same sub-results held in different fields give different hashes.
      result = unknownFields().hashCode();
      result = result * 37 + (net_result != null ? net_result.hashCode() : 0);
      result = result * 37 + (video_result != null ? video_result.hashCode() : 0);
      result = result * 37 + (audio_result != null ? audio_result.hashCode() : 0);
      result = result * 37 + (play_video_result != null ? play_video_result.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (net_result != null) builder.append(", net_result=").append(net_result);
    if (video_result != null) builder.append(", video_result=").append(video_result);
    if (audio_result != null) builder.append(", audio_result=").append(audio_result);
    if (play_video_result != null) builder.append(", play_video_result=").append(play_video_result);
    // Nested results print with their own toString; with only audio_result set to a default
    // AudioResult, the output is "DetectResult{audio_result=AudioResult{result=false,
    // error_code=ErrorCodeUnknown}}".
    return builder.replace(0, 2, "DetectResult{").append('}').toString();
  }

  private static final class ProtoAdapter_DetectResult extends ProtoAdapter<DetectResult> {
    public ProtoAdapter_DetectResult() {
      super(FieldEncoding.LENGTH_DELIMITED, DetectResult.class);
    }

    @Override
    public int encodedSize(DetectResult value) {
      // This sum must agree with encode field for field, because the length prefix written when
      // this message is nested in another comes from it.
      return NetworkResult.ADAPTER.encodedSizeWithTag(1, value.net_result)
          + VideoResult.ADAPTER.encodedSizeWithTag(2, value.video_result)
          + AudioResult.ADAPTER.encodedSizeWithTag(3, value.audio_result)
          + PlayVideoResult.ADAPTER.encodedSizeWithTag(4, value.play_video_result)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DetectResult value) throws IOException {
      NetworkResult.ADAPTER.encodeWithTag(writer, 1, value.net_result);
      VideoResult.ADAPTER.encodeWithTag(writer, 2, value.video_result);
      AudioResult.ADAPTER.encodeWithTag(writer, 3, value.audio_result);
      PlayVideoResult.ADAPTER.encodeWithTag(writer, 4, value.play_video_result);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DetectResult decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each nested decode consumes only that field's length-delimited bytes; a repeated tag
          // replaces the earlier sub-message and does not merge with it.
          case 1: builder.net_result(NetworkResult.ADAPTER.decode(reader)); break;
          case 2: builder.video_result(VideoResult.ADAPTER.decode(reader)); break;
          case 3: builder.audio_result(AudioResult.ADAPTER.decode(reader)); break;
          case 4: builder.play_video_result(PlayVideoResult.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag is skipped here, and its bytes come back through
            // endMessageAndGetUnknownFields after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DetectResult redact(DetectResult value) {
      Builder builder = value.newBuilder();
      // The null checks keep the nested redact from being called on an absent result, so absent
      // results stay null.
      if (builder.net_result != null) builder.net_result = NetworkResult.ADAPTER.redact(builder.net_result);
      if (builder.video_result != null) builder.video_result = VideoResult.ADAPTER.redact(builder.video_result);
      if (builder.audio_result != null) builder.audio_result = AudioResult.ADAPTER.redact(builder.audio_result);
      if (builder.play_video_result != null) builder.play_video_result = PlayVideoResult.ADAPTER.redact(builder.play_video_result);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<DetectResult, Builder> {
    public NetworkResult net_result;

    public VideoResult video_result;

    public AudioResult audio_result;

    public PlayVideoResult play_video_result;

    public Builder() {
    }

    @Override
    public DetectResult build() {
      // No field is required; whatever is set, null included, goes straight to the constructor.
      return new DetectResult(net_result, video_result, audio_result, play_video_result, super.buildUnknownFields());
    }

    public Builder net_result(NetworkResult net_result) {
      this.net_result = net_result;
      return this;
    }

    public Builder video_result(VideoResult video_result) {
      this.video_result = video_result;
      return this;
    }

    public Builder audio_result(AudioResult audio_result) {
      this.audio_result = audio_result;
      return this;
    }

    public Builder play_video_result(PlayVideoResult play_video_result) {
      this.play_video_result = play_video_result;
      return this;
    }
  }
}
