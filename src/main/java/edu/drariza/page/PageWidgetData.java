/*
 * Holds the same three repeated lists as PageWidget, under the same tags 1, 2 and 3 with the same
 * element adapters, so bytes encoded by either class decode as the other. The Builder collects the
 * lists, build() passes them to the constructor, which freezes them, and the nested adapter
 * handles size, encoding, decoding and redaction. Unknown fields met while decoding are kept on
 * the message and written back after the known ones.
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

public final class PageWidgetData extends AndroidMessage<PageWidgetData, PageWidgetData.Builder> {
  public static final ProtoAdapter<PageWidgetData> ADAPTER = new ProtoAdapter_PageWidgetData();

  public static final Parcelable.Creator<PageWidgetData> CREATOR = AndroidMessage.newCreator(ADAPTER);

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

  public PageWidgetData(List<FollowPageInfo> follow, List<VideoPageInfo> video,
      List<SurveyPageInfo> survey) {
    this(follow, video, survey, ByteString.EMPTY);
  }

  public PageWidgetData(List<FollowPageInfo> follow, List<VideoPageInfo> video,
      List<SurveyPageInfo> survey, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Produces an unmodifiable copy and rejects a null list or a null element with an exception.
    this.follow = Internal.immutableCopyOf("follow", follow);
    this.video = Internal.immutableCopyOf("video", video);
    this.survey = Internal.immutableCopyOf("survey", survey);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // These are mutable copies, so changing the Builder's lists leaves this message's unmodifiable
    // lists untouched.
    builder.follow = Internal.copyOf(this.follow);
    builder.video = Internal.copyOf(this.video);
    builder.survey = Internal.copyOf(this.survey);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PageWidgetData)) return false;
    PageWidgetData o = (PageWidgetData) other;
    // Retained unknown bytes take part in equality, so equal lists with different unknown bytes
    // compare as unequal.
    return unknownFields().equals(o.unknownFields())
        && this.follow.equals(o.follow)
        && this.video.equals(o.video)
        && this.survey.equals(o.survey);
  }

  @Override
  public int hashCode() {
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
    // The first ", " is overwritten by the class prefix; three empty lists give
    // "PageWidgetData{}".
    return builder.replace(0, 2, "PageWidgetData{").append('}').toString();
  }

  private static final class ProtoAdapter_PageWidgetData extends ProtoAdapter<PageWidgetData> {
    public ProtoAdapter_PageWidgetData() {
      super(FieldEncoding.LENGTH_DELIMITED, PageWidgetData.class);
    }

    @Override
    public int encodedSize(PageWidgetData value) {
      return FollowPageInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.follow)
          + VideoPageInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.video)
          + SurveyPageInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.survey)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PageWidgetData value) throws IOException {
      FollowPageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.follow);
      VideoPageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.video);
      SurveyPageInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.survey);
      // Writing the unknown bytes back after the known fields lets fields this class does not
      // recognize survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PageWidgetData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.follow.add(FollowPageInfo.ADAPTER.decode(reader)); break;
          case 2: builder.video.add(VideoPageInfo.ADAPTER.decode(reader)); break;
          case 3: builder.survey.add(SurveyPageInfo.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognized tags are consumed and held by the reader until
            // endMessageAndGetUnknownFields returns them below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PageWidgetData redact(PageWidgetData value) {
      Builder builder = value.newBuilder();
      // Each element is replaced by its own adapter's redacted form. The lists belong to the
      // Builder copy made by newBuilder(), so the input message keeps its original elements.
      Internal.redactElements(builder.follow, FollowPageInfo.ADAPTER);
      Internal.redactElements(builder.video, VideoPageInfo.ADAPTER);
      Internal.redactElements(builder.survey, SurveyPageInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PageWidgetData, Builder> {
    public List<FollowPageInfo> follow;

    public List<VideoPageInfo> video;

    public List<SurveyPageInfo> survey;

    /**
     * The lists start empty rather than null, so decode can append to them directly.
     */
    public Builder() {
      follow = Internal.newMutableList();
      video = Internal.newMutableList();
      survey = Internal.newMutableList();
    }

    public Builder follow(List<FollowPageInfo> follow) {
      // This throws on a null list or a null element, then stores the caller's list itself rather
      // than a copy.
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
    public PageWidgetData build() {
      // buildUnknownFields() gathers the bytes added through addUnknownFields. The constructor
      // then copies the lists and checks them for null.
      return new PageWidgetData(follow, video, survey, super.buildUnknownFields());
    }
  }
}
