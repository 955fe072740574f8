/*
 * Defines an immutable protobuf message for one quiz question: nested question metadata, an option
 * layout, two repeated lists of URL info, and several enum and int32 fields for mode, labels,
 * strategy, and interactive and cocos positions. Instances come from the Builder or the
 * constructors, and newBuilder turns one back into an editable Builder. The nested adapter encodes
 * each field under a fixed tag number, decodes a stream tag by tag into a Builder, and redacts
 * nested messages. The Parcelable CREATOR is built on the same ADAPTER, so parceling uses the
 * protobuf encoding. Tags the adapter does not recognise, and enum numbers with no matching
 * constant, are kept in unknownFields and written back out on encode.
 */
package edu.drariza.quiz;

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

/**
 * Every field is final and the lists are immutable copies, so an instance cannot change after
 * construction; edits go through newBuilder and build.
 */
public final class QuizQuestion extends AndroidMessage<QuizQuestion, QuizQuestion.Builder> {
    /**
     * Made from ADAPTER in the static block, so it must be assigned after ADAPTER; the reverse
     * order would hand newCreator a null adapter.
     */
    public static final Parcelable.Creator<QuizQuestion> CREATOR;
    
    /**
     * The single adapter used for wire encoding, parceling and redaction; the superclass
     * constructor also receives it.
     */
    public static final ProtoAdapter<QuizQuestion> ADAPTER;
    
    private static final long serialVersionUID = 0L;
    
    /**
     * These DEFAULT_ constants hold the same values the Builder constructor assigns, so a decoded
     * message with an absent field carries the matching default.
     */
    public static final QuestionMode DEFAULT_QUESTION_MODE;
    
    public static final UsageLabel DEFAULT_USAGE_LABEL;
    
    public static final InteractiveStrategy DEFAULT_STRATEGY;
    
    public static final InteractiveQuestionType DEFAULT_INTERACTIVE_QUESTION_TYPE;
    
    public static final Integer DEFAULT_COCOS_INDEX;
    
    public static final Integer DEFAULT_COCOS_STEP;
    
    public static final Integer DEFAULT_INTERACTIVE_STEP;
    
    public static final OptionLayout DEFAULT_LAYOUT;
    
    public static final Integer DEFAULT_INTERACTIVE_INDEX;
    
    /**
     * The tag numbers in these annotations must match the numbers used in
     * ProtoAdapter_QuizQuestion, because that adapter encodes and decodes by hand rather than
     * reading the annotations.
     */
    @WireField(
        tag = 10,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer cocos_index;
    
    @WireField(
        tag = 11,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer cocos_step;
    
    /**
     * Repeated fields are never null on a built message: the constructor copies them, and Builder
     * starts them as empty lists.
     */
    @WireField(
        tag = 3,
        adapter = "edu.drariza.quiz.UrlInfo#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<UrlInfo> content_url_info_list;
    
    @WireField(
        tag = 4,
        adapter = "edu.drariza.quiz.UrlInfo#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<UrlInfo> answer_url_info_list;
    
    @WireField(
        tag = 9,
        adapter = "edu.drariza.quiz.InteractiveQuestionType#ADAPTER"
    )
    public final InteractiveQuestionType interactive_question_type;
    
    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer interactive_index;
    
    @WireField(
        tag = 12,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer interactive_step;
    
    @WireField(
        tag = 2,
        adapter = "edu.drariza.quiz.OptionLayout#ADAPTER"
    )
    public final OptionLayout layout;
    
    @WireField(
        tag = 5,
        adapter = "edu.drariza.quiz.QuestionMode#ADAPTER"
    )
    public final QuestionMode question_mode;
    
    /**
     * The only message field with no default; the Builder leaves it null, and a null value is
     * simply not written on encode.
     */
    @WireField(
        tag = 1,
        adapter = "edu.drariza.quiz.QuestionMeta#ADAPTER"
    )
    public final QuestionMeta question;
    
    @WireField(
        tag = 8,
        adapter = "edu.drariza.quiz.InteractiveStrategy#ADAPTER"
    )
    public final InteractiveStrategy strategy;
    
    @WireField(
        tag = 7,
        adapter = "edu.drariza.quiz.UsageLabel#ADAPTER"
    )
    public final UsageLabel usage_label;
    
    static {
        // ADAPTER is created first because the next line reads it to build CREATOR.
        ADAPTER = new QuizQuestion.ProtoAdapter_QuizQuestion();
        CREATOR = AndroidMessage.newCreator(QuizQuestion.ADAPTER);
        DEFAULT_QUESTION_MODE = QuestionMode.Unknown;
        DEFAULT_USAGE_LABEL = UsageLabel.LabelUnknown;
        DEFAULT_STRATEGY = InteractiveStrategy.InteractiveStrategyUnknown;
        DEFAULT_INTERACTIVE_QUESTION_TYPE = InteractiveQuestionType.InteractiveQuestionTypeUnknown;
        DEFAULT_COCOS_INDEX = Integer.valueOf(0);
        DEFAULT_COCOS_STEP = Integer.valueOf(0);
        DEFAULT_INTERACTIVE_STEP = Integer.valueOf(0);
        DEFAULT_LAYOUT = OptionLayout.OptionLayoutUnknown;
        DEFAULT_INTERACTIVE_INDEX = Integer.valueOf(0);
    }
    
    /**
     * Convenience form with no unknown fields; it passes an empty ByteString on to the full
     * constructor.
     */
    public QuizQuestion(final QuestionMeta question, final OptionLayout layout, final List<UrlInfo> contentUrlInfoList, final List<UrlInfo> answerUrlInfoList, final QuestionMode questionMode, final Integer interactiveIndex, final UsageLabel usageLabel, final InteractiveStrategy interactiveStrategy, final InteractiveQuestionType interactiveQuestionType, final Integer cocosIndex, final Integer cocosStep, final Integer interactiveStep) {
        this(question, layout, contentUrlInfoList, answerUrlInfoList, questionMode, interactiveIndex, usageLabel, interactiveStrategy, interactiveQuestionType, cocosIndex, cocosStep, interactiveStep, ByteString.EMPTY);
    }
    
    public QuizQuestion(final QuestionMeta question, final OptionLayout layout, final List<UrlInfo> contentUrlInfoList, final List<UrlInfo> answerUrlInfoList, final QuestionMode questionMode, final Integer interactiveIndex, final UsageLabel usageLabel, final InteractiveStrategy interactiveStrategy, final InteractiveQuestionType interactiveQuestionType, final Integer cocosIndex, final Integer cocosStep, final Integer interactiveStep, final ByteString byteString) {
        // The superclass keeps the adapter and the unknown-field bytes, which unknownFields
        // returns and encode appends after the known fields.
        super(QuizQuestion.ADAPTER, byteString);
        this.question = question;
        this.layout = layout;
        // Wire's immutableCopyOf rejects a null list with an exception naming the field, and
        // stores a read-only copy, so later edits to the caller's list do not reach this message.
        this.content_url_info_list = Internal.immutableCopyOf("content_url_info_list", contentUrlInfoList);
        this.answer_url_info_list = Internal.immutableCopyOf("answer_url_info_list", answerUrlInfoList);
        this.question_mode = questionMode;
        this.interactive_index = interactiveIndex;
        this.usage_label = usageLabel;
        this.strategy = interactiveStrategy;
        this.interactive_question_type = interactiveQuestionType;
        this.cocos_index = cocosIndex;
        this.cocos_step = cocosStep;
        this.interactive_step = interactiveStep;
    }
    
    /**
     * Two messages are equal only when every known field and the raw unknown-field bytes match, so
     * the same data with different preserved unknown tags compares unequal.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof QuizQuestion)) {
            return false;
        }
        final QuizQuestion quizQuestion = (QuizQuestion)o;
        // Lists use equals directly because the constructor guarantees they are non-null; the
        // other fields may be null, so Internal.equals handles that case.
        return this.unknownFields().equals(quizQuestion.unknownFields()) && Internal.equals(this.question, quizQuestion.question) && Internal.equals(this.layout, quizQuestion.layout) && this.content_url_info_list.equals(quizQuestion.content_url_info_list) && this.answer_url_info_list.equals(quizQuestion.answer_url_info_list) && Internal.equals(this.question_mode, quizQuestion.question_mode) && Internal.equals(this.interactive_index, quizQuestion.interactive_index) && Internal.equals(this.usage_label, quizQuestion.usage_label) && Internal.equals(this.strategy, quizQuestion.strategy) && Internal.equals(this.interactive_question_type, quizQuestion.interactive_question_type) && Internal.equals(this.cocos_index, quizQuestion.cocos_index) && Internal.equals(this.cocos_step, quizQuestion.cocos_step) && Internal.equals(this.interactive_step, quizQuestion.interactive_step);
    }
    
    /**
     * The hash is cached in the superclass hashCode field; a value of 0 means not yet computed, so
     * a message whose hash really is 0 is recomputed on every call.
     */
    public int hashCode() {
        final int hashCode = super.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // Each step multiplies the running value by 37 and adds the next field's hash, with 0 for
        // a null field; for example an unknown-fields hash of 1 and a null question give 1*37+0 =
        // 37 before layout is added.
        final int n = (((((((((((this.unknownFields().hashCode() * 37 + ((this.question != null) ? this.question.hashCode() : 0)) * 37 + ((this.layout != null) ? this.layout.hashCode() : 0)) * 37 + this.content_url_info_list.hashCode()) * 37 + this.answer_url_info_list.hashCode()) * 37 + ((this.question_mode != null) ? this.question_mode.hashCode() : 0)) * 37 + ((this.interactive_index != null) ? this.interactive_index.hashCode() : 0)) * 37 + ((this.usage_label != null) ? this.usage_label.hashCode() : 0)) * 37 + ((this.strategy != null) ? this.strategy.hashCode() : 0)) * 37 + ((this.interactive_question_type != null) ? this.interactive_question_type.hashCode() : 0)) * 37 + ((this.cocos_index != null) ? this.cocos_index.hashCode() : 0)) * 37 + ((this.cocos_step != null) ? this.cocos_step.hashCode() : 0)) * 37 + ((this.interactive_step != null) ? this.interactive_step.hashCode() : 0);
        // Stores the result for later calls; the message is immutable, so the cached value stays
        // valid.
        return super.hashCode = n;
    }
    
    /**
     * Copies every field into a fresh Builder so changes made there leave this message untouched.
     */
    public Builder newBuilder() {
        final Builder builder = new Builder();
        builder.question = this.question;
        builder.layout = this.layout;
        // A mutable copy is made here because the message's own lists are immutable and the
        // Builder's decode path and callers may add to them.
        builder.content_url_info_list = Internal.copyOf(this.content_url_info_list);
        builder.answer_url_info_list = Internal.copyOf(this.answer_url_info_list);
        builder.question_mode = this.question_mode;
        builder.interactive_index = this.interactive_index;
        builder.usage_label = this.usage_label;
        builder.strategy = this.strategy;
        builder.interactive_question_type = this.interactive_question_type;
        builder.cocos_index = this.cocos_index;
        builder.cocos_step = this.cocos_step;
        builder.interactive_step = this.interactive_step;
        // Carries the preserved unknown bytes across, so a copy rebuilt from this Builder still
        // re-emits them.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }
    
    /**
     * Each present field is appended with a leading comma and space; null fields and empty lists
     * are skipped.
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        if (this.question != null) {
            sb.append(", question=");
            sb.append(this.question);
        }
        if (this.layout != null) {
            sb.append(", layout=");
            sb.append(this.layout);
        }
        if (!this.content_url_info_list.isEmpty()) {
            sb.append(", content_url_info_list=");
            sb.append(this.content_url_info_list);
        }
        if (!this.answer_url_info_list.isEmpty()) {
            sb.append(", answer_url_info_list=");
            sb.append(this.answer_url_info_list);
        }
        if (this.question_mode != null) {
            sb.append(", question_mode=");
            sb.append(this.question_mode);
        }
        if (this.interactive_index != null) {
            sb.append(", interactive_index=");
            sb.append(this.interactive_index);
        }
        if (this.usage_label != null) {
            sb.append(", usage_label=");
            sb.append(this.usage_label);
        }
        if (this.strategy != null) {
            sb.append(", strategy=");
            sb.append(this.strategy);
        }
        if (this.interactive_question_type != null) {
            sb.append(", interactive_question_type=");
            sb.append(this.interactive_question_type);
        }
        if (this.cocos_index != null) {
            sb.append(", cocos_index=");
            sb.append(this.cocos_index);
        }
        if (this.cocos_step != null) {
            sb.append(", cocos_step=");
            sb.append(this.cocos_step);
        }
        if (this.interactive_step != null) {
            sb.append(", interactive_step=");
            sb.append(this.interactive_step);
        }
        // Overwrites the first two characters, the leading comma and space, with the type name;
        // with no fields present the builder is empty, so replace clamps the range and the result
        // is QuizQuestion{}.
        sb.replace(0, 2, "QuizQuestion{");
        sb.append('}');
        return sb.toString();
    }
    
    /**
     * Mutable holder for the same twelve fields, filled by setters or directly through its public
     * fields, and turned into a message by build.
     */
    public static final class Builder extends Message.Builder<QuizQuestion, Builder>
    {
        public Integer cocos_index;
        public Integer cocos_step;
        public List<UrlInfo> content_url_info_list;
        public List<UrlInfo> answer_url_info_list;
        public InteractiveQuestionType interactive_question_type;
        public Integer interactive_index;
        public Integer interactive_step;
        public OptionLayout layout;
        public QuestionMode question_mode;
        public QuestionMeta question;
        public InteractiveStrategy strategy;
        public UsageLabel usage_label;
        
        /**
         * Starts each enum and int32 field at the value of the matching DEFAULT_ constant, leaves
         * question null, and gives both lists fresh mutable instances so decode can add to them
         * directly.
         */
        public Builder() {
            this.layout = OptionLayout.OptionLayoutUnknown;
            this.question_mode = QuestionMode.Unknown;
            this.interactive_index = Integer.valueOf(0);
            this.usage_label = UsageLabel.LabelUnknown;
            this.strategy = InteractiveStrategy.InteractiveStrategyUnknown;
            this.interactive_question_type = InteractiveQuestionType.InteractiveQuestionTypeUnknown;
            this.cocos_index = Integer.valueOf(0);
            this.cocos_step = Integer.valueOf(0);
            this.interactive_step = Integer.valueOf(0);
            // The lists must exist before decode runs, because the adapter adds elements to them
            // without null checks.
            this.content_url_info_list = Internal.newMutableList();
            this.answer_url_info_list = Internal.newMutableList();
        }
        
        public Builder cocos_index(final Integer cocos_index) {
            this.cocos_index = cocos_index;
            return this;
        }
        
        public Builder cocos_step(final Integer cocos_step) {
            this.cocos_step = cocos_step;
            return this;
        }
        
        /**
         * Replaces the list instead of copying it, so the caller's list is used until build makes
         * an immutable copy of it.
         */
        public Builder content_url_info_list(final List<UrlInfo> content_url_info_list) {
            // Throws if the list itself or any element is null, so a bad list fails here rather
            // than during encoding.
            Internal.checkElementsNotNull(content_url_info_list);
            this.content_url_info_list = content_url_info_list;
            return this;
        }
        
        public Builder answer_url_info_list(final List<UrlInfo> answer_url_info_list) {
            Internal.checkElementsNotNull(answer_url_info_list);
            this.answer_url_info_list = answer_url_info_list;
            return this;
        }
        
        public Builder interactive_question_type(final InteractiveQuestionType interactive_question_type) {
            this.interactive_question_type = interactive_question_type;
            return this;
        }
        
        public Builder interactive_index(final Integer interactive_index) {
            this.interactive_index = interactive_index;
            return this;
        }
        
        public Builder interactive_step(final Integer interactive_step) {
            this.interactive_step = interactive_step;
            return this;
        }
        
        public Builder layout(final OptionLayout layout) {
            this.layout = layout;
            return this;
        }
        
        public Builder question(final QuestionMeta question) {
            this.question = question;
            return this;
        }
        
        public Builder question_mode(final QuestionMode question_mode) {
            this.question_mode = question_mode;
            return this;
        }
        
        public Builder strategy(final InteractiveStrategy strategy) {
            this.strategy = strategy;
            return this;
        }
        
        public Builder usage_label(final UsageLabel usage_label) {
            this.usage_label = usage_label;
            return this;
        }
        
        /**
         * The constructor copies both lists, so building twice from one Builder yields two
         * independent messages.
         */
        public QuizQuestion build() {
            return new QuizQuestion(this.question, this.layout, this.content_url_info_list, this.answer_url_info_list, this.question_mode, this.interactive_index, this.usage_label, this.strategy, this.interactive_question_type, this.cocos_index, this.cocos_step, this.interactive_step, super.buildUnknownFields());
        }
    }
    
    /**
     * Hand-written codec for QuizQuestion; field tags here must stay in step with the WireField
     * annotations above.
     */
    private static final class ProtoAdapter_QuizQuestion extends ProtoAdapter<QuizQuestion>
    {
        public ProtoAdapter_QuizQuestion() {
            // LENGTH_DELIMITED is the wire type used when this message is nested inside another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, QuizQuestion.class);
        }
        
        /**
         * Must return exactly the byte count that encode writes, because an enclosing writer uses
         * it as the length prefix.
         */
        public int encodedSize(final QuizQuestion quizQuestion) {
            // A null field adds 0 through encodedSizeWithTag, and each list element counts its own
            // tag and length; unknown bytes are added last at their raw size.
            return QuestionMeta.ADAPTER.encodedSizeWithTag(1, quizQuestion.question) + OptionLayout.ADAPTER.encodedSizeWithTag(2, quizQuestion.layout) + UrlInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, quizQuestion.content_url_info_list) + UrlInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, quizQuestion.answer_url_info_list) + QuestionMode.ADAPTER.encodedSizeWithTag(5, quizQuestion.question_mode) + ProtoAdapter.INT32.encodedSizeWithTag(6, quizQuestion.interactive_index) + UsageLabel.ADAPTER.encodedSizeWithTag(7, quizQuestion.usage_label) + InteractiveStrategy.ADAPTER.encodedSizeWithTag(8, quizQuestion.strategy) + InteractiveQuestionType.ADAPTER.encodedSizeWithTag(9, quizQuestion.interactive_question_type) + ProtoAdapter.INT32.encodedSizeWithTag(10, quizQuestion.cocos_index) + ProtoAdapter.INT32.encodedSizeWithTag(11, quizQuestion.cocos_step) + ProtoAdapter.INT32.encodedSizeWithTag(12, quizQuestion.interactive_step) + quizQuestion.unknownFields().size();
        }
        
        /**
         * Writes the fields in ascending tag order, skipping null values, followed by any
         * preserved unknown bytes.
         */
        public void encode(final ProtoWriter protoWriter, final QuizQuestion quizQuestion) throws IOException {
            QuestionMeta.ADAPTER.encodeWithTag(protoWriter, 1, quizQuestion.question);
            OptionLayout.ADAPTER.encodeWithTag(protoWriter, 2, quizQuestion.layout);
            UrlInfo.ADAPTER.asRepeated().encodeWithTag(protoWriter, 3, quizQuestion.content_url_info_list);
            UrlInfo.ADAPTER.asRepeated().encodeWithTag(protoWriter, 4, quizQuestion.answer_url_info_list);
            QuestionMode.ADAPTER.encodeWithTag(protoWriter, 5, quizQuestion.question_mode);
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 6, quizQuestion.interactive_index);
            UsageLabel.ADAPTER.encodeWithTag(protoWriter, 7, quizQuestion.usage_label);
            InteractiveStrategy.ADAPTER.encodeWithTag(protoWriter, 8, quizQuestion.strategy);
            InteractiveQuestionType.ADAPTER.encodeWithTag(protoWriter, 9, quizQuestion.interactive_question_type);
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 10, quizQuestion.cocos_index);
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 11, quizQuestion.cocos_step);
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 12, quizQuestion.interactive_step);
            // Re-emits tags this adapter did not recognise on decode, so a message passes through
            // unchanged even when it holds newer fields.
            protoWriter.writeBytes(quizQuestion.unknownFields());
        }
        
        /**
         * Reads tags in whatever order they arrive; for single fields the last value read wins,
         * and repeated fields collect every occurrence.
         */
        public QuizQuestion decode(final ProtoReader protoReader) throws IOException {
            final Builder builder = new Builder();
            // The token returned here must be passed to endMessageAndGetUnknownFields once the
            // loop ends, to close this nested message.
            final long beginMessage = protoReader.beginMessage();
            while (true) {
                // The tag is the field number alone; the reader handles the wire type itself.
                final int nextTag = protoReader.nextTag();
                // -1 marks the end of this message's bytes, not the end of the whole stream.
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    // Unrecognised tags are stored rather than dropped, so they survive a decode
                    // and re-encode round trip.
                    default: {
                        protoReader.readUnknownField(nextTag);
                        continue;
                    }
                    case 12: {
                        builder.interactive_step(ProtoAdapter.INT32.decode(protoReader));
                        continue;
                    }
                    case 11: {
                        builder.cocos_step(ProtoAdapter.INT32.decode(protoReader));
                        continue;
                    }
                    case 10: {
                        builder.cocos_index(ProtoAdapter.INT32.decode(protoReader));
                        continue;
                    }
                    case 9: {
                        // An enum number with no matching constant throws here; the catch keeps
                        // the raw number as an unknown varint under the same tag, and the field
                        // keeps its previous value, which is the default if it was not seen
                        // before.
                        try {
                            builder.interactive_question_type(InteractiveQuestionType.ADAPTER.decode(protoReader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // For example an unknown number 7 under tag 9 is stored as tag 9,
                            // varint 7, so encode writes it back unchanged.
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long)e.value);
                        }
                        continue;
                    }
                    case 8: {
                        try {
                            builder.strategy(InteractiveStrategy.ADAPTER.decode(protoReader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long)e.value);
                        }
                        continue;
                    }
                    case 7: {
                        try {
                            builder.usage_label(UsageLabel.ADAPTER.decode(protoReader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long)e.value);
                        }
                        continue;
                    }
                    case 6: {
                        builder.interactive_index(ProtoAdapter.INT32.decode(protoReader));
                        continue;
                    }
                    case 5: {
                        try {
                            builder.question_mode(QuestionMode.ADAPTER.decode(protoReader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long)e.value);
                        }
                        continue;
                    }
                    case 4: {
                        // Each occurrence of tag 4 appends one decoded element to the Builder's
                        // list rather than replacing it.
                        builder.answer_url_info_list.add(UrlInfo.ADAPTER.decode(protoReader));
                        continue;
                    }
                    case 3: {
                        builder.content_url_info_list.add(UrlInfo.ADAPTER.decode(protoReader));
                        continue;
                    }
                    case 2: {
                        try {
                            builder.layout(OptionLayout.ADAPTER.decode(protoReader));
                        }
                        catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long)e.value);
                        }
                        continue;
                    }
                    case 1: {
                        // A second occurrence of tag 1 replaces the first here instead of merging
                        // the two messages.
                        builder.question(QuestionMeta.ADAPTER.decode(protoReader));
                        continue;
                    }
                }
            }
            // Moves the unknown bytes collected during the loop into the Builder before build.
            builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
            return builder.build();
        }
        
        /**
         * Returns a copy in which nested messages and list elements are passed through their own
         * adapters' redact, and unknown bytes are dropped.
         */
        public QuizQuestion redact(final QuizQuestion quizQuestion) {
            final Builder newBuilder = quizQuestion.newBuilder();
            if (newBuilder.question != null) {
                // The null check is needed because question has no default and may be absent.
                newBuilder.question = QuestionMeta.ADAPTER.redact(newBuilder.question);
            }
            // Replaces each list element in place with its redacted form; this works because
            // newBuilder gave the Builder mutable copies.
            Internal.redactElements(newBuilder.content_url_info_list, UrlInfo.ADAPTER);
            Internal.redactElements(newBuilder.answer_url_info_list, UrlInfo.ADAPTER);
            // Unknown fields are dropped because their contents cannot be inspected for fields
            // that need redacting.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
