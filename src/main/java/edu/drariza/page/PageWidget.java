/*
 * Carries three repeated lists of follow, video and survey entries as an immutable Wire protobuf
 * message, which can also travel through Android parcels via CREATOR. Values are gathered in the
 * mutable Builder, and build() freezes the lists through the constructor. The nested adapter
 * writes the lists under tags 1, 2 and 3, followed by any retained unknown bytes. Decoding reads
 * the elements back by appending each tagged element to a fresh Builder, while newBuilder() and
 * redact() copy a finished message back into a Builder.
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
import java.util.List;

import okio.ByteString;

public final class PageWidget extends AndroidMessage<PageWidget, PageWidget.Builder> {
  public static final ProtoAdapter<PageWidget> ADAPTER = new ProtoAdapter_PageWidget();

  /**
   * This relies on ADAPTER being declared above it, because static fields initialize in textual
   * order. Moving this line above ADAPTER would hand newCreator a null adapter.
   */
  public static final Parcelable.Creator<PageWidget> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.page.FollowPageInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<FollowPageInfo> follow;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.page.VideoPageInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<VideoPageInfo> video;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.SurveyPageInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<SurveyPageInfo> survey;

  public PageWidget(List<FollowPageInfo> follow, List<VideoPageInfo> video,
      List<SurveyPageInfo> survey) {
    this(follow, video, survey, ByteString.EMPTY);
  }

  public PageWidget(List<FollowPageInfo> follow, List<VideoPageInfo> video,
      List<SurveyPageInfo> survey, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Each list is copied into an unmodifiable list, and Wire throws here on a null list or a null
    // element. Later edits to the caller's list or the Builder's list therefore never show through
    // the message.
    this.follow = Internal.immutableCopyOf("follow", follow);
    this.video = Internal.immutableCopyOf("video", video);
    this.survey = Internal.immutableCopyOf("survey", survey);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.follow = Internal.copyOf(this.follow);
    builder.video = Internal.copyOf(this.video);
    builder.survey = Internal.copyOf(this.survey);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PageWidget)) return false;
    PageWidget o = (PageWidget) other;
    return unknownFields().equals(o.unknownFields())
        && this.follow.equals(o.follow)
        && this.video.equals(o.video)
        && this.survey.equals(o.survey);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A hash
    // that really comes out as 0 is simply recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + follow.hashCode();
      result = result * 37 + video.hashCode();
      result = result * 37 + survey.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!follow.isEmpty()) builder.append(", follow=").append(follow);
    if (!video.isEmpty()) builder.append(", video=").append(video);
    if (!survey.isEmpty()) builder.append(", survey=").append(survey);
    // Each non-empty list is appended with a leading ", ", and replace(0, 2, ...) swaps the first
    // separator for the prefix. With all three lists empty, the builder is empty, the end index is
    // clamped to 0, and the result is "PageWidget{}".
    return builder.replace(0, 2, "PageWidget{").append('}').toString();
  }

  private static final class ProtoAdapter_PageWidget extends ProtoAdapter<PageWidget> {
    public ProtoAdapter_PageWidget() {
      super(FieldEncoding.LENGTH_DELIMITED, PageWidget.class);
    }

    @Override
    public int encodedSize(PageWidget value) {
      // This must stay in step with encode. Each element counts its tag, its length prefix and its
      // body, an empty list adds 0, and the retained unknown bytes are added as they are.
      return FollowPageInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.follow)
          + VideoPageInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.video)
          + SurveyPageInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.survey)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PageWidget value) throws IOException {
      FollowPageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.follow);
      VideoPageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.video);
      SurveyPageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.survey);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PageWidget decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message's bounds. Each occurrence of tag 1, 2 or 3
      // carries one element, so a list of three follow entries arrives as three separate tag-1
      // fields and is appended in stream order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.follow.add(FollowPageInfo.ADAPTER.decode(reader)); break;
          case 2: builder.video.add(VideoPageInfo.ADAPTER.decode(reader)); break;
          case 3: builder.survey.add(SurveyPageInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PageWidget redact(PageWidget value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.follow, FollowPageInfo.ADAPTER);
      Internal.redactElements(builder.video, VideoPageInfo.ADAPTER);
      Internal.redactElements(builder.survey, SurveyPageInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PageWidget, Builder> {
    public List<FollowPageInfo> follow;

    public List<VideoPageInfo> video;

    public List<SurveyPageInfo> survey;

    public Builder() {
      follow = Internal.newMutableList();
      video = Internal.newMutableList();
      survey = Internal.newMutableList();
    }

    public Builder follow(List<FollowPageInfo> follow) {
      // This throws if the list or any element is null. The list itself is kept without copying,
      // so the caller's later changes show up in the Builder until build() copies it.
      Internal.checkElementsNotNull(follow);
      this.follow = follow;
      return this;
    }

    public Builder video(List<VideoPageInfo> video) {
      Internal.checkElementsNotNull(video);
      this.video = video;
      return this;
    }

    public Builder survey(List<SurveyPageInfo> survey) {
      Internal.checkElementsNotNull(survey);
      this.survey = survey;
      return this;
    }

    @Override
    public PageWidget build() {
      return new PageWidget(follow, video, survey, super.buildUnknownFields());
    }
  }
}
