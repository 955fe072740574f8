/*
 * Holds one upload entry's settings: a name, an integer level, data, extra and header JSON objects
 * and an enabled flag, filled through a Builder and read back through getters with no setters.
 */
package com.bytedance.apm.config;

import org.json.JSONObject;

public class UploadSettings {

    private String name;
    private int level;
    private JSONObject dataJson, extraJson, headerJson;
    private boolean enabled;

    /**
     * Stores the builder's JSON objects by reference, so later changes to those objects show
     * through the getters.
     */
    public UploadSettings(Builder builder) {
        name = builder.name;
        level = builder.level;
        dataJson = builder.dataJson;
        extraJson = builder.extraJson;
        headerJson = builder.headerJson;
        enabled = builder.enabled;
    }

    public String getName() {
        return name;
    }

    public JSONObject getDataJson() {
        return dataJson;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public int getLevel() {
        return level;
    }

    public JSONObject getHeaderJson() {
        return headerJson;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Private constructor; until set, name and the three JSON objects are null, level is 0 and
     * enabled is false.
     */
    public static final class Builder {
        private String name;
        private int level;
        private JSONObject dataJson;
        private JSONObject extraJson;
        private JSONObject headerJson;
        private boolean enabled;

        private Builder() {
        }

        /**
         * Performs no checks, so an entry with a null name or null JSON can be built.
         */
        public UploadSettings build() {
            return new UploadSettings(this);
        }

        public Builder setLevel(int val) {
            level = val;
            return this;
        }

        public Builder setExtraJson(JSONObject val) {
            extraJson = val;
            return this;
        }

        public Builder setHeaderJson(JSONObject val) {
            headerJson = val;
            return this;
        }

        public Builder setName(String val) {
            name = val;
            return this;
        }

        public Builder setDataJson(JSONObject val) {
            dataJson = val;
            return this;
        }

        public Builder setEnabled(boolean val) {
            enabled = val;
            return this;
        }
    }
}
