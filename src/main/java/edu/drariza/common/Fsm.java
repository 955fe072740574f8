/*
 * Holds one room's state as an immutable protobuf message with thirty-four optional fields. The
 * fields are a room identifier, an application number, a RoomStatus, two int64 values, a version
 * number and twenty-eight nested FsmField parts. Values are gathered in Builder and frozen by
 * build() into an Fsm. ProtoAdapter_Fsm, exposed as ADAPTER, turns an Fsm into protobuf bytes and
 * back, and CREATOR reuses it for Android Parcels. decode fills a Builder tag by tag and keeps
 * unrecognized tags as unknown fields, so re-encoding carries them through, while redact drops
 * them and redacts every nested part.
 */
package edu.drariza.common;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Every field is final and set once from a Builder. To change a value, call newBuilder(), edit the
 * copy, then call build(). Any field may be null, meaning absent.
 */
public final class Fsm extends AndroidMessage<Fsm, Fsm.Builder> {
  /**
   * The single adapter used for size counting, encoding, decoding, redaction and the Parcel
   * creator. It is declared before CREATOR because static fields initialize in textual order, and
   * CREATOR reads ADAPTER while it is being built.
   */
  public static final ProtoAdapter<Fsm> ADAPTER = new ProtoAdapter_Fsm();

  /**
   * Parcels an Fsm as the bytes ADAPTER encodes and rebuilds it by decoding them. Parcel round
   * trips therefore follow the same rules as protobuf round trips, unknown fields included.
   */
  public static final Parcelable.Creator<Fsm> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Defaults for the scalar fields. The Builder constructor assigns matching literals instead of
   * reading these constants, so editing a constant here changes neither new builders nor decoded
   * messages.
   */
  public static final Integer DEFAULT_APP_ID = 0;

  public static final String DEFAULT_ROOM_ID = "";

  public static final RoomStatus DEFAULT_ROOM_STATUS = RoomStatus.Unknown;

  public static final Long DEFAULT_SEQ_ID = 0L;

  public static final Long DEFAULT_UPDATE_TIME_MS = 0L;

  public static final Integer DEFAULT_VALID_VERSION = 0;

  /**
   * Tag 1, a proto string read and written as UTF-8 by ProtoAdapter.STRING.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer app_id;

  /**
   * Tag 3, written as the varint from RoomStatus.getValue(). An incoming number with no RoomStatus
   * constant never lands here; decode stores it among the unknown fields instead.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.Fsm$RoomStatus#ADAPTER"
  )
  public final RoomStatus room_status;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  /**
   * First of the nested parts, which use tags 5 to 24, 26, 28 to 31 and 33 to 35. Each part is an
   * independent FsmField sub-message that is null when absent, and redact() passes each one
   * through FsmField's own redaction.
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField quiz;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField buzzer;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField stage;

  @WireField(
      tag = 8,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField vote;

  @WireField(
      tag = 9,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField page;

  @WireField(
      tag = 10,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField chat;

  @WireField(
      tag = 11,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField player;

  @WireField(
      tag = 12,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField sign;

  @WireField(
      tag = 13,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField equipment;

  @WireField(
      tag = 14,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField link_mic;

  @WireField(
      tag = 15,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField follow;

  @WireField(
      tag = 16,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField close_info;

  @WireField(
      tag = 17,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField auth_data;

  @WireField(
      tag = 18,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField survey;

  @WireField(
      tag = 19,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField ballot;

  @WireField(
      tag = 20,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField train;

  @WireField(
      tag = 21,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField compete;

  @WireField(
      tag = 22,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField sale;

  @WireField(
      tag = 23,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField game;

  @WireField(
      tag = 24,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField envelope;

  /**
   * Tag 25 falls between the nested parts by number, but encode writes it together with the other
   * scalars before any FsmField. decode matches on tag, so it accepts the field at any position.
   */
  @WireField(
      tag = 25,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long update_time_ms;

  @WireField(
      tag = 26,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField gesture;

  /**
   * Tag numbers jump from 26 to 28, and no field here owns 27. An incoming tag 27 goes through
   * decode's default branch into the unknown fields, survives re-encoding and is removed by
   * redact.
   */
  @WireField(
      tag = 28,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField stopwatch;

  @WireField(
      tag = 29,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField board;

  @WireField(
      tag = 30,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField clicker;

  @WireField(
      tag = 31,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField audit;

  /**
   * Tag 32, a plain int32 scalar. Like tag 25, it is written with the scalars rather than in
   * numeric order.
   */
  @WireField(
      tag = 32,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer valid_version;

  @WireField(
      tag = 33,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField private_chat;

  @WireField(
      tag = 34,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField photo_wall;

  @WireField(
      tag = 35,
      adapter = "edu.drariza.common.FsmField#ADAPTER"
  )
  public final FsmField auto_close_info;

  /**
   * Copies the builder's references as they are, with no null checks or validation, and hands the
   * unknown bytes to the base class, which serves them from unknownFields(). Builder.build() calls
   * this with the unknown fields the builder has accumulated.
   */
  public Fsm(Builder builder, ByteString unknownFields) {
    // The base class keeps ADAPTER and the unknown bytes, and uses ADAPTER for its own encoding.
    super(ADAPTER, unknownFields);
    this.room_id = builder.room_id;
    this.app_id = builder.app_id;
    this.room_status = builder.room_status;
    this.seq_id = builder.seq_id;
    this.quiz = builder.quiz;
    this.buzzer = builder.buzzer;
    this.stage = builder.stage;
    this.vote = builder.vote;
    this.page = builder.page;
    this.chat = builder.chat;
    this.player = builder.player;
    this.sign = builder.sign;
    this.equipment = builder.equipment;
    this.link_mic = builder.link_mic;
    this.follow = builder.follow;
    this.close_info = builder.close_info;
    this.auth_data = builder.auth_data;
    this.survey = builder.survey;
    this.ballot = builder.ballot;
    this.train = builder.train;
    this.compete = builder.compete;
    this.sale = builder.sale;
    this.game = builder.game;
    this.envelope = builder.envelope;
    this.update_time_ms = builder.update_time_ms;
    this.gesture = builder.gesture;
    this.stopwatch = builder.stopwatch;
    this.board = builder.board;
    this.clicker = builder.clicker;
    this.audit = builder.audit;
    this.valid_version = builder.valid_version;
    this.private_chat = builder.private_chat;
    this.photo_wall = builder.photo_wall;
    this.auto_close_info = builder.auto_close_info;
  }

  @Override
  public Builder newBuilder() {
    // Produces a Builder holding this instance's current values, so a caller can change one field
    // and build a new Fsm while this one stays unchanged. Nested FsmField values are shared by
    // reference, not copied.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.app_id = app_id;
    builder.room_status = room_status;
    builder.seq_id = seq_id;
    builder.quiz = quiz;
    builder.buzzer = buzzer;
    builder.stage = stage;
    builder.vote = vote;
    builder.page = page;
    builder.chat = chat;
    builder.player = player;
    builder.sign = sign;
    builder.equipment = equipment;
    builder.link_mic = link_mic;
    builder.follow = follow;
    builder.close_info = close_info;
    builder.auth_data = auth_data;
    builder.survey = survey;
    builder.ballot = ballot;
    builder.train = train;
    builder.compete = compete;
    builder.sale = sale;
    builder.game = game;
    builder.envelope = envelope;
    builder.update_time_ms = update_time_ms;
    builder.gesture = gesture;
    builder.stopwatch = stopwatch;
    builder.board = board;
    builder.clicker = clicker;
    builder.audit = audit;
    builder.valid_version = valid_version;
    builder.private_chat = private_chat;
    builder.photo_wall = photo_wall;
    builder.auto_close_info = auto_close_info;
    // Without this step, tags that decode did not recognize would be lost the first time a decoded
    // message is edited and rebuilt.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    // Fsm is final, so this instanceof test accepts exactly Fsm instances and equality stays
    // symmetric.
    if (!(other instanceof Fsm)) return false;
    Fsm o = (Fsm) other;
    // Unknown bytes are compared first, so two messages that differ only in an unrecognized tag
    // are unequal. Internal.equals counts two nulls as equal and null against a value as unequal,
    // and nested parts are compared through FsmField.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(room_status, o.room_status)
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(quiz, o.quiz)
        && Internal.equals(buzzer, o.buzzer)
        && Internal.equals(stage, o.stage)
        && Internal.equals(vote, o.vote)
        && Internal.equals(page, o.page)
        && Internal.equals(chat, o.chat)
        && Internal.equals(player, o.player)
        && Internal.equals(sign, o.sign)
        && Internal.equals(equipment, o.equipment)
        && Internal.equals(link_mic, o.link_mic)
        && Internal.equals(follow, o.follow)
        && Internal.equals(close_info, o.close_info)
        && Internal.equals(auth_data, o.auth_data)
        && Internal.equals(survey, o.survey)
        && Internal.equals(ballot, o.ballot)
        && Internal.equals(train, o.train)
        && Internal.equals(compete, o.compete)
        && Internal.equals(sale, o.sale)
        && Internal.equals(game, o.game)
        && Internal.equals(envelope, o.envelope)
        && Internal.equals(update_time_ms, o.update_time_ms)
        && Internal.equals(gesture, o.gesture)
        && Internal.equals(stopwatch, o.stopwatch)
        && Internal.equals(board, o.board)
        && Internal.equals(clicker, o.clicker)
        && Internal.equals(audit, o.audit)
        && Internal.equals(valid_version, o.valid_version)
        && Internal.equals(private_chat, o.private_chat)
        && Internal.equals(photo_wall, o.photo_wall)
        && Internal.equals(auto_close_info, o.auto_close_info);
  }

  @Override
  public int hashCode() {
    // The base class field caches the hash, with 0 meaning not yet computed. A message whose hash
    // really works out to 0 is simply recomputed on each call, with the same result.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, or 0 for null, wrapping on int
      // overflow. For example, with unknown fields hashing to h, room_id hashing to r and app_id
      // 7, the value after two steps is (h*37 + r)*37 + 7. The order here differs from equals but
      // only changes the number, not which messages hash alike.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (room_status != null ? room_status.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (update_time_ms != null ? update_time_ms.hashCode() : 0);
      result = result * 37 + (valid_version != null ? valid_version.hashCode() : 0);
      result = result * 37 + (quiz != null ? quiz.hashCode() : 0);
      result = result * 37 + (buzzer != null ? buzzer.hashCode() : 0);
      result = result * 37 + (stage != null ? stage.hashCode() : 0);
      result = result * 37 + (vote != null ? vote.hashCode() : 0);
      result = result * 37 + (page != null ? page.hashCode() : 0);
      result = result * 37 + (chat != null ? chat.hashCode() : 0);
      result = result * 37 + (player != null ? player.hashCode() : 0);
      result = result * 37 + (sign != null ? sign.hashCode() : 0);
      result = result * 37 + (equipment != null ? equipment.hashCode() : 0);
      result = result * 37 + (link_mic != null ? link_mic.hashCode() : 0);
      result = result * 37 + (follow != null ? follow.hashCode() : 0);
      result = result * 37 + (close_info != null ? close_info.hashCode() : 0);
      result = result * 37 + (auth_data != null ? auth_data.hashCode() : 0);
      result = result * 37 + (survey != null ? survey.hashCode() : 0);
      result = result * 37 + (ballot != null ? ballot.hashCode() : 0);
      result = result * 37 + (train != null ? train.hashCode() : 0);
      result = result * 37 + (compete != null ? compete.hashCode() : 0);
      result = result * 37 + (sale != null ? sale.hashCode() : 0);
      result = result * 37 + (game != null ? game.hashCode() : 0);
      result = result * 37 + (envelope != null ? envelope.hashCode() : 0);
      result = result * 37 + (gesture != null ? gesture.hashCode() : 0);
      result = result * 37 + (stopwatch != null ? stopwatch.hashCode() : 0);
      result = result * 37 + (board != null ? board.hashCode() : 0);
      result = result * 37 + (clicker != null ? clicker.hashCode() : 0);
      result = result * 37 + (audit != null ? audit.hashCode() : 0);
      result = result * 37 + (private_chat != null ? private_chat.hashCode() : 0);
      result = result * 37 + (photo_wall != null ? photo_wall.hashCode() : 0);
      result = result * 37 + (auto_close_info != null ? auto_close_info.hashCode() : 0);
      // Publishes the computed value so later calls return it without walking the fields again.
      // Because all fields are final, the cached hash cannot go stale.
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every non-null field is appended with a leading comma and space, and the first two
    // characters are swapped for the class prefix at the end. The scalar fields come first, then
    // the nested parts, the same grouping hashCode uses.
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (room_status != null) builder.append(", room_status=").append(room_status);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (update_time_ms != null) builder.append(", update_time_ms=").append(update_time_ms);
    if (valid_version != null) builder.append(", valid_version=").append(valid_version);
    if (quiz != null) builder.append(", quiz=").append(quiz);
    if (buzzer != null) builder.append(", buzzer=").append(buzzer);
    if (stage != null) builder.append(", stage=").append(stage);
    if (vote != null) builder.append(", vote=").append(vote);
    if (page != null) builder.append(", page=").append(page);
    if (chat != null) builder.append(", chat=").append(chat);
    if (player != null) builder.append(", player=").append(player);
    if (sign != null) builder.append(", sign=").append(sign);
    if (equipment != null) builder.append(", equipment=").append(equipment);
    if (link_mic != null) builder.append(", link_mic=").append(link_mic);
    if (follow != null) builder.append(", follow=").append(follow);
    if (close_info != null) builder.append(", close_info=").append(close_info);
    if (auth_data != null) builder.append(", auth_data=").append(auth_data);
    if (survey != null) builder.append(", survey=").append(survey);
    if (ballot != null) builder.append(", ballot=").append(ballot);
    if (train != null) builder.append(", train=").append(train);
    if (compete != null) builder.append(", compete=").append(compete);
    if (sale != null) builder.append(", sale=").append(sale);
    if (game != null) builder.append(", game=").append(game);
    if (envelope != null) builder.append(", envelope=").append(envelope);
    if (gesture != null) builder.append(", gesture=").append(gesture);
    if (stopwatch != null) builder.append(", stopwatch=").append(stopwatch);
    if (board != null) builder.append(", board=").append(board);
    if (clicker != null) builder.append(", clicker=").append(clicker);
    if (audit != null) builder.append(", audit=").append(audit);
    if (private_chat != null) builder.append(", private_chat=").append(private_chat);
    if (photo_wall != null) builder.append(", photo_wall=").append(photo_wall);
    if (auto_close_info != null) builder.append(", auto_close_info=").append(auto_close_info);
    // Worked case: with room_id r1 and app_id 7 set and everything else null, the buffer holds ",
    // room_id=r1, app_id=7" and becomes "Fsm{room_id=r1, app_id=7}". If every field is null the
    // buffer is empty, replace clamps its end to length 0, and the result is "Fsm{}". Nested parts
    // print in full through FsmField.toString, and unredacted values appear as they are.
    return builder.replace(0, 2, "Fsm{").append('}').toString();
  }

  /**
   * LENGTH_DELIMITED tells an enclosing message to write an Fsm as a length-prefixed field.
   * encodedSize, encode and decode must agree on every tag-to-field pairing, so adding a field
   * means updating all three, plus redact when the field is an FsmField.
   */
  private static final class ProtoAdapter_Fsm extends ProtoAdapter<Fsm> {
    ProtoAdapter_Fsm() {
      // The class argument lets the adapter identify the message type it handles.
      super(FieldEncoding.LENGTH_DELIMITED, Fsm.class);
    }

    @Override
    public int encodedSize(Fsm value) {
      // Sums each field's size including its tag key. encodedSizeWithTag gives 0 for null, so
      // absent fields cost nothing, and the unknown bytes are added as they are because encode
      // writes them verbatim. The total must equal encode's output byte for byte, since it becomes
      // the length prefix when an Fsm is nested in another message.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.app_id)
          + RoomStatus.ADAPTER.encodedSizeWithTag(3, value.room_status)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.seq_id)
          + FsmField.ADAPTER.encodedSizeWithTag(5, value.quiz)
          + FsmField.ADAPTER.encodedSizeWithTag(6, value.buzzer)
          + FsmField.ADAPTER.encodedSizeWithTag(7, value.stage)
          + FsmField.ADAPTER.encodedSizeWithTag(8, value.vote)
          + FsmField.ADAPTER.encodedSizeWithTag(9, value.page)
          + FsmField.ADAPTER.encodedSizeWithTag(10, value.chat)
          + FsmField.ADAPTER.encodedSizeWithTag(11, value.player)
          + FsmField.ADAPTER.encodedSizeWithTag(12, value.sign)
          + FsmField.ADAPTER.encodedSizeWithTag(13, value.equipment)
          + FsmField.ADAPTER.encodedSizeWithTag(14, value.link_mic)
          + FsmField.ADAPTER.encodedSizeWithTag(15, value.follow)
          + FsmField.ADAPTER.encodedSizeWithTag(16, value.close_info)
          + FsmField.ADAPTER.encodedSizeWithTag(17, value.auth_data)
          + FsmField.ADAPTER.encodedSizeWithTag(18, value.survey)
          + FsmField.ADAPTER.encodedSizeWithTag(19, value.ballot)
          + FsmField.ADAPTER.encodedSizeWithTag(20, value.train)
          + FsmField.ADAPTER.encodedSizeWithTag(21, value.compete)
          + FsmField.ADAPTER.encodedSizeWithTag(22, value.sale)
          + FsmField.ADAPTER.encodedSizeWithTag(23, value.game)
          + FsmField.ADAPTER.encodedSizeWithTag(24, value.envelope)
          + ProtoAdapter.INT64.encodedSizeWithTag(25, value.update_time_ms)
          + FsmField.ADAPTER.encodedSizeWithTag(26, value.gesture)
          + FsmField.ADAPTER.encodedSizeWithTag(28, value.stopwatch)
          + FsmField.ADAPTER.encodedSizeWithTag(29, value.board)
          + FsmField.ADAPTER.encodedSizeWithTag(30, value.clicker)
          + FsmField.ADAPTER.encodedSizeWithTag(31, value.audit)
          + ProtoAdapter.INT32.encodedSizeWithTag(32, value.valid_version)
          + FsmField.ADAPTER.encodedSizeWithTag(33, value.private_chat)
          + FsmField.ADAPTER.encodedSizeWithTag(34, value.photo_wall)
          + FsmField.ADAPTER.encodedSizeWithTag(35, value.auto_close_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Fsm value) throws IOException {
      // Writes the six scalar fields first (tags 1 to 4, 25 and 32), then the nested parts in
      // ascending tag order. encodeWithTag skips null values, so only fields that are set reach
      // the writer.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.app_id);
      RoomStatus.ADAPTER.encodeWithTag(writer, 3, value.room_status);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.seq_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 25, value.update_time_ms);
      ProtoAdapter.INT32.encodeWithTag(writer, 32, value.valid_version);
      // Nested parts are written by FsmField.ADAPTER, which emits each one length-prefixed under
      // its own tag.
      FsmField.ADAPTER.encodeWithTag(writer, 5, value.quiz);
      FsmField.ADAPTER.encodeWithTag(writer, 6, value.buzzer);
      FsmField.ADAPTER.encodeWithTag(writer, 7, value.stage);
      FsmField.ADAPTER.encodeWithTag(writer, 8, value.vote);
      FsmField.ADAPTER.encodeWithTag(writer, 9, value.page);
      FsmField.ADAPTER.encodeWithTag(writer, 10, value.chat);
      FsmField.ADAPTER.encodeWithTag(writer, 11, value.player);
      FsmField.ADAPTER.encodeWithTag(writer, 12, value.sign);
      FsmField.ADAPTER.encodeWithTag(writer, 13, value.equipment);
      FsmField.ADAPTER.encodeWithTag(writer, 14, value.link_mic);
      FsmField.ADAPTER.encodeWithTag(writer, 15, value.follow);
      FsmField.ADAPTER.encodeWithTag(writer, 16, value.close_info);
      FsmField.ADAPTER.encodeWithTag(writer, 17, value.auth_data);
      FsmField.ADAPTER.encodeWithTag(writer, 18, value.survey);
      FsmField.ADAPTER.encodeWithTag(writer, 19, value.ballot);
      FsmField.ADAPTER.encodeWithTag(writer, 20, value.train);
      FsmField.ADAPTER.encodeWithTag(writer, 21, value.compete);
      FsmField.ADAPTER.encodeWithTag(writer, 22, value.sale);
      FsmField.ADAPTER.encodeWithTag(writer, 23, value.game);
      FsmField.ADAPTER.encodeWithTag(writer, 24, value.envelope);
      FsmField.ADAPTER.encodeWithTag(writer, 26, value.gesture);
      FsmField.ADAPTER.encodeWithTag(writer, 28, value.stopwatch);
      FsmField.ADAPTER.encodeWithTag(writer, 29, value.board);
      FsmField.ADAPTER.encodeWithTag(writer, 30, value.clicker);
      FsmField.ADAPTER.encodeWithTag(writer, 31, value.audit);
      FsmField.ADAPTER.encodeWithTag(writer, 33, value.private_chat);
      FsmField.ADAPTER.encodeWithTag(writer, 34, value.photo_wall);
      FsmField.ADAPTER.encodeWithTag(writer, 35, value.auto_close_info);
      // The unknown fields go last, so tags that decode kept but did not recognize are written
      // back out unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Fsm decode(ProtoReader reader) throws IOException {
      // Starting from a Builder means fields missing from the input keep the Builder defaults,
      // such as app_id 0 and room_status Unknown, rather than becoming null.
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessageAndGetUnknownFields below.
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag that appears twice overwrites the earlier value. For a nested part, the later
          // FsmField replaces the earlier one outright; the two are not combined.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.app_id(ProtoAdapter.INT32.decode(reader)); break;
          case 3: {
            // RoomStatus.ADAPTER throws when the number has no constant. Example: for 9, fromValue
            // returns null and the exception carries 9, which is kept as a varint unknown field
            // under tag 3. room_status keeps its default Unknown, and the 9 is written back out
            // with the unknown fields.
            try {
              builder.room_status(RoomStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          // Each nested part is read from its own length-delimited slice of the input by
          // FsmField.ADAPTER.
          case 5: builder.quiz(FsmField.ADAPTER.decode(reader)); break;
          case 6: builder.buzzer(FsmField.ADAPTER.decode(reader)); break;
          case 7: builder.stage(FsmField.ADAPTER.decode(reader)); break;
          case 8: builder.vote(FsmField.ADAPTER.decode(reader)); break;
          case 9: builder.page(FsmField.ADAPTER.decode(reader)); break;
          case 10: builder.chat(FsmField.ADAPTER.decode(reader)); break;
          case 11: builder.player(FsmField.ADAPTER.decode(reader)); break;
          case 12: builder.sign(FsmField.ADAPTER.decode(reader)); break;
          case 13: builder.equipment(FsmField.ADAPTER.decode(reader)); break;
          case 14: builder.link_mic(FsmField.ADAPTER.decode(reader)); break;
          case 15: builder.follow(FsmField.ADAPTER.decode(reader)); break;
          case 16: builder.close_info(FsmField.ADAPTER.decode(reader)); break;
          case 17: builder.auth_data(FsmField.ADAPTER.decode(reader)); break;
          case 18: builder.survey(FsmField.ADAPTER.decode(reader)); break;
          case 19: builder.ballot(FsmField.ADAPTER.decode(reader)); break;
          case 20: builder.train(FsmField.ADAPTER.decode(reader)); break;
          case 21: builder.compete(FsmField.ADAPTER.decode(reader)); break;
          case 22: builder.sale(FsmField.ADAPTER.decode(reader)); break;
          case 23: builder.game(FsmField.ADAPTER.decode(reader)); break;
          case 24: builder.envelope(FsmField.ADAPTER.decode(reader)); break;
          case 25: builder.update_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 26: builder.gesture(FsmField.ADAPTER.decode(reader)); break;
          case 28: builder.stopwatch(FsmField.ADAPTER.decode(reader)); break;
          case 29: builder.board(FsmField.ADAPTER.decode(reader)); break;
          case 30: builder.clicker(FsmField.ADAPTER.decode(reader)); break;
          case 31: builder.audit(FsmField.ADAPTER.decode(reader)); break;
          case 32: builder.valid_version(ProtoAdapter.INT32.decode(reader)); break;
          case 33: builder.private_chat(FsmField.ADAPTER.decode(reader)); break;
          case 34: builder.photo_wall(FsmField.ADAPTER.decode(reader)); break;
          case 35: builder.auto_close_info(FsmField.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag, such as 27 or one above 35, is read according to its wire type and
            // held by the reader rather than making decode fail.
            reader.readUnknownField(tag);
          }
        }
      }
      // Appends the reader's collected unknown fields after any recorded for an unrecognized
      // room_status, then build() freezes the result.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Fsm redact(Fsm value) {
      // Works on a copy taken through newBuilder, so the message passed in is left as it is.
      Builder builder = value.newBuilder();
      // Each nested part goes through FsmField's own redact. Scalar fields are kept as they are
      // because none is marked as redacted.
      if (builder.quiz != null) builder.quiz = FsmField.ADAPTER.redact(builder.quiz);
      if (builder.buzzer != null) builder.buzzer = FsmField.ADAPTER.redact(builder.buzzer);
      if (builder.stage != null) builder.stage = FsmField.ADAPTER.redact(builder.stage);
      if (builder.vote != null) builder.vote = FsmField.ADAPTER.redact(builder.vote);
      if (builder.page != null) builder.page = FsmField.ADAPTER.redact(builder.page);
      if (builder.chat != null) builder.chat = FsmField.ADAPTER.redact(builder.chat);
      if (builder.player != null) builder.player = FsmField.ADAPTER.redact(builder.player);
      if (builder.sign != null) builder.sign = FsmField.ADAPTER.redact(builder.sign);
      if (builder.equipment != null) builder.equipment = FsmField.ADAPTER.redact(builder.equipment);
      if (builder.link_mic != null) builder.link_mic = FsmField.ADAPTER.redact(builder.link_mic);
      if (builder.follow != null) builder.follow = FsmField.ADAPTER.redact(builder.follow);
      if (builder.close_info != null) builder.close_info = FsmField.ADAPTER.redact(builder.close_info);
      if (builder.auth_data != null) builder.auth_data = FsmField.ADAPTER.redact(builder.auth_data);
      if (builder.survey != null) builder.survey = FsmField.ADAPTER.redact(builder.survey);
      if (builder.ballot != null) builder.ballot = FsmField.ADAPTER.redact(builder.ballot);
      if (builder.train != null) builder.train = FsmField.ADAPTER.redact(builder.train);
      if (builder.compete != null) builder.compete = FsmField.ADAPTER.redact(builder.compete);
      if (builder.sale != null) builder.sale = FsmField.ADAPTER.redact(builder.sale);
      if (builder.game != null) builder.game = FsmField.ADAPTER.redact(builder.game);
      if (builder.envelope != null) builder.envelope = FsmField.ADAPTER.redact(builder.envelope);
      if (builder.gesture != null) builder.gesture = FsmField.ADAPTER.redact(builder.gesture);
      if (builder.stopwatch != null) builder.stopwatch = FsmField.ADAPTER.redact(builder.stopwatch);
      if (builder.board != null) builder.board = FsmField.ADAPTER.redact(builder.board);
      if (builder.clicker != null) builder.clicker = FsmField.ADAPTER.redact(builder.clicker);
      if (builder.audit != null) builder.audit = FsmField.ADAPTER.redact(builder.audit);
      if (builder.private_chat != null) builder.private_chat = FsmField.ADAPTER.redact(builder.private_chat);
      if (builder.photo_wall != null) builder.photo_wall = FsmField.ADAPTER.redact(builder.photo_wall);
      if (builder.auto_close_info != null) builder.auto_close_info = FsmField.ADAPTER.redact(builder.auto_close_info);
      // Unknown bytes cannot be inspected field by field, so they are dropped rather than passed
      // through redaction untouched.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A mutable, unsynchronized holder whose public fields can be set directly or through the
   * chained setters. build() may be called more than once, and each call makes a separate Fsm from
   * the current values.
   */
  public static final class Builder extends Message.Builder<Fsm, Builder> {
    /**
     * Starts non-null, unlike the nested parts, so a built message includes room_id in encoding
     * and toString unless it is explicitly set to null.
     */
    public String room_id = "";

    public Integer app_id;

    public RoomStatus room_status;

    public Long seq_id;

    public FsmField quiz;

    public FsmField buzzer;

    public FsmField stage;

    public FsmField vote;

    public FsmField page;

    public FsmField chat;

    public FsmField player;

    public FsmField sign;

    public FsmField equipment;

    public FsmField link_mic;

    public FsmField follow;

    public FsmField close_info;

    public FsmField auth_data;

    public FsmField survey;

    public FsmField ballot;

    public FsmField train;

    public FsmField compete;

    public FsmField sale;

    public FsmField game;

    public FsmField envelope;

    public Long update_time_ms;

    public FsmField gesture;

    public FsmField stopwatch;

    public FsmField board;

    public FsmField clicker;

    public FsmField audit;

    public Integer valid_version;

    public FsmField private_chat;

    public FsmField photo_wall;

    public FsmField auto_close_info;

    /**
     * Gives the scalar fields their defaults, while the nested parts stay null, meaning absent.
     * Because these values are non-null, encode writes tags 2, 3, 4, 25 and 32 even when a caller
     * never sets them.
     */
    public Builder() {
      app_id = 0;
      room_status = RoomStatus.Unknown;
      seq_id = 0L;
      update_time_ms = 0L;
      valid_version = 0;
    }

    /**
     * Setters store the argument without checks. Passing null clears the field so encode omits it,
     * and each setter returns this for chaining.
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder app_id(Integer app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder room_status(RoomStatus room_status) {
      this.room_status = room_status;
      return this;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder quiz(FsmField quiz) {
      this.quiz = quiz;
      return this;
    }

    public Builder buzzer(FsmField buzzer) {
      this.buzzer = buzzer;
      return this;
    }

    public Builder stage(FsmField stage) {
      this.stage = stage;
      return this;
    }

    public Builder vote(FsmField vote) {
      this.vote = vote;
      return this;
    }

    public Builder page(FsmField page) {
      this.page = page;
      return this;
    }

    public Builder chat(FsmField chat) {
      this.chat = chat;
      return this;
    }

    public Builder player(FsmField player) {
      this.player = player;
      return this;
    }

    public Builder sign(FsmField sign) {
      this.sign = sign;
      return this;
    }

    public Builder equipment(FsmField equipment) {
      this.equipment = equipment;
      return this;
    }

    public Builder link_mic(FsmField link_mic) {
      this.link_mic = link_mic;
      return this;
    }

    public Builder follow(FsmField follow) {
      this.follow = follow;
      return this;
    }

    public Builder close_info(FsmField close_info) {
      this.close_info = close_info;
      return this;
    }

    public Builder auth_data(FsmField auth_data) {
      this.auth_data = auth_data;
      return this;
    }

    public Builder survey(FsmField survey) {
      this.survey = survey;
      return this;
    }

    public Builder ballot(FsmField ballot) {
      this.ballot = ballot;
      return this;
    }

    public Builder train(FsmField train) {
      this.train = train;
      return this;
    }

    public Builder compete(FsmField compete) {
      this.compete = compete;
      return this;
    }

    public Builder sale(FsmField sale) {
      this.sale = sale;
      return this;
    }

    public Builder game(FsmField game) {
      this.game = game;
      return this;
    }

    public Builder envelope(FsmField envelope) {
      this.envelope = envelope;
      return this;
    }

    public Builder update_time_ms(Long update_time_ms) {
      this.update_time_ms = update_time_ms;
      return this;
    }

    public Builder gesture(FsmField gesture) {
      this.gesture = gesture;
      return this;
    }

    public Builder stopwatch(FsmField stopwatch) {
      this.stopwatch = stopwatch;
      return this;
    }

    public Builder board(FsmField board) {
      this.board = board;
      return this;
    }

    public Builder clicker(FsmField clicker) {
      this.clicker = clicker;
      return this;
    }

    public Builder audit(FsmField audit) {
      this.audit = audit;
      return this;
    }

    public Builder valid_version(Integer valid_version) {
      this.valid_version = valid_version;
      return this;
    }

    public Builder private_chat(FsmField private_chat) {
      this.private_chat = private_chat;
      return this;
    }

    public Builder photo_wall(FsmField photo_wall) {
      this.photo_wall = photo_wall;
      return this;
    }

    public Builder auto_close_info(FsmField auto_close_info) {
      this.auto_close_info = auto_close_info;
      return this;
    }

    /**
     * Combines the current fields with the unknown bytes gathered through addUnknownField or
     * addUnknownFields. Changing this Builder afterwards does not affect the built Fsm, since the
     * constructor copies each reference into a final field.
     */
    @Override
    public Fsm build() {
      return new Fsm(this, super.buildUnknownFields());
    }
  }

  /**
   * Room states with wire numbers 0 to 5. getValue gives the number encode writes, and fromValue
   * maps a number back to its constant.
   */
  public enum RoomStatus implements WireEnum {
    Unknown(0),

    Inactive(1),

    BeforeTeaching(2),

    DuringTeaching(3),

    AfterTeaching(4),

    Close(5);

    /**
     * Used by Fsm for tag 3; reading goes through fromValue below.
     */
    public static final ProtoAdapter<RoomStatus> ADAPTER = new ProtoAdapter_RoomStatus();

    private final int value;

    RoomStatus(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Returns null for any number outside 0 to 5 rather than throwing. EnumAdapter turns that null
     * into EnumConstantNotFoundException, which Fsm.decode catches. Example: 3 gives
     * DuringTeaching and 6 gives null.
     */
    public static RoomStatus fromValue(int value) {
      switch (value) {
        case 0: return Unknown;
        case 1: return Inactive;
        case 2: return BeforeTeaching;
        case 3: return DuringTeaching;
        case 4: return AfterTeaching;
        case 5: return Close;
        default: return null;
      }
    }

    /**
     * Reads and writes RoomStatus as a varint and delegates the number-to-constant lookup to
     * RoomStatus.fromValue. A constant added to the enum also needs a case there, or it decodes as
     * an unknown field.
     */
    private static final class ProtoAdapter_RoomStatus extends EnumAdapter<RoomStatus> {
      ProtoAdapter_RoomStatus() {
        super(RoomStatus.class);
      }

      @Override
      protected RoomStatus fromValue(int value) {
        return RoomStatus.fromValue(value);
      }
    }
  }
}
