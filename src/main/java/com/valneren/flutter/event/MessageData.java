package com.valneren.flutter.event;

import com.valneren.flutter.callback.ResultCallback;

import java.util.List;
import java.util.Map;

/**
 * Plain holder for a message passed to MessageListener callbacks; every field is public and
 * mutable, so a listener can read or change any of them after build().
 */
public class MessageData {
    public String title;
    public Map<String, String> headers;
    public String url;
    public byte[] body;
    public String method;
    public String contentType;
    public String encoding;
    public String token;
    public Map<String, String> params;
    public List<Map<String, String>> parts;
    public List<Map<String, Object>> items;
    public List<Map<String, String>> entries;
    /**
     * Boxed Double, so null means no timeout was set; unboxing it without a null check throws.
     */
    public Double timeout;
    /**
     * Raw Map with no type parameters, so values and keys are unchecked; callers must cast what
     * they read.
     */
    public Map extras;
    /**
     * Despite the name, this holds a ResultCallback, not a map of settings.
     */
    public ResultCallback options;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies references only: the maps, lists and body array are shared with whatever the caller
     * passed to the builder, so later changes to those collections show through here.
     */
    private MessageData(Builder builder) {
        title = builder.title;
        headers = builder.headers;
        url = builder.url;
        body = builder.body;
        method = builder.method;
        contentType = builder.contentType;
        encoding = builder.encoding;
        token = builder.token;
        params = builder.params;
        parts = builder.parts;
        items = builder.items;
        entries = builder.entries;
        timeout = builder.timeout;
        extras = builder.extras;
        options = builder.options;
    }

    /**
     * {@code MessageData} builder static inner class.
     */
    public static final class Builder {
        /**
         * Every field starts as null, and build() performs no validation, so any setter not called
         * leaves its field null in the result.
         */
        private String title;
        private Map<String, String> headers;
        private String url;
        private byte[] body;
        private String method;
        private String contentType;
        private String encoding;
        private String token;
        private Map<String, String> params;
        private List<Map<String, String>> parts;
        private List<Map<String, Object>> items;
        private List<Map<String, String>> entries;
        private Double timeout;
        private Map extras;
        private ResultCallback options;

        /**
         * Private so that instances come only from MessageData.builder().
         */
        private Builder() {
        }


        /**
         * Returns a {@code MessageData} built from the parameters previously set.
         *
         * @return a {@code MessageData} built with parameters of this {@code MessageData.Builder}
         */
        public MessageData build() {
            // A builder can be reused; each call makes a new MessageData that shares the builder's
            // current references.
            return new MessageData(this);
        }

        /**
         * Sets the {@code options} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param options the {@code options} to set
         * @return a reference to this Builder
         */
        public Builder setOptions(ResultCallback options) {
            this.options = options;
            return this;
        }

        /**
         * Sets the {@code url} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param url the {@code url} to set
         * @return a reference to this Builder
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Sets the {@code encoding} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param encoding the {@code encoding} to set
         * @return a reference to this Builder
         */
        public Builder setEncoding(String encoding) {
            this.encoding = encoding;
            return this;
        }

        /**
         * Sets the {@code token} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param token the {@code token} to set
         * @return a reference to this Builder
         */
        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * Sets the {@code timeout} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param timeout the {@code timeout} to set
         * @return a reference to this Builder
         */
        public Builder setTimeout(Double timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Sets the {@code items} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param items the {@code items} to set
         * @return a reference to this Builder
         */
        public Builder setItems(List<Map<String, Object>> items) {
            this.items = items;
            return this;
        }

        /**
         * Sets the {@code entries} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param entries the {@code entries} to set
         * @return a reference to this Builder
         */
        public Builder setEntries(List<Map<String, String>> entries) {
            this.entries = entries;
            return this;
        }


        /**
         * Sets the {@code title} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param title the {@code title} to set
         * @return a reference to this Builder
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Sets the {@code params} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param params the {@code params} to set
         * @return a reference to this Builder
         */
        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * Sets the {@code parts} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param parts the {@code parts} to set
         * @return a reference to this Builder
         */
        public Builder setParts(List<Map<String, String>> parts) {
            this.parts = parts;
            return this;
        }

        /**
         * Sets the {@code headers} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param headers the {@code headers} to set
         * @return a reference to this Builder
         */
        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Sets the {@code body} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param body the {@code body} to set
         * @return a reference to this Builder
         */
        public Builder setBody(byte[] body) {
            // The array is stored as given, not copied, so writing to it afterwards changes the
            // built message's body.
            this.body = body;
            return this;
        }
    }
}
