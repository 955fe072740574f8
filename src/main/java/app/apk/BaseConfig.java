/*
 * Holds configuration values for an SDK setup. A nested generic builder is itself a BaseConfig
 * subclass, so build() returns the same object rather than a copy. The builder's constructor
 * demands an app id and a license, fluent setters fill the optional fields, and build() refuses to
 * finish until a flavor has been chosen.
 */
package app.apk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseConfig {
    protected String appId = "";
    protected String appName = "";
    protected String channel = "";
    protected String region = "";
    protected String language = "";
    protected String hostName = "";
    protected String token = "";
    protected String secret = "";
    protected String license = "";
    /**
     * -1 marks flavor and mode as unset.
     */
    protected int flavor = -1;
    protected int mode = -1;
    protected int timeoutMillis = 99999;
    protected Map<String, String> extras = new HashMap();
    protected Map<String, String> headers = new HashMap();

    protected BaseConfig() {
    }

    /**
     * Returns the trimmed text of a String argument and "" for null or any other type, e.g. "  ab
     * " gives "ab" and an Integer gives "".
     */
    String toStringValue(Object obj) {
        if (obj == null || !(obj instanceof String)) {
            return "";
        }
        return ((String) obj).trim();
    }

    public static abstract class AbstractConfigBuilder<T extends ConfigBuilder> extends BaseConfig
            implements ConfigBuilder {

        public AbstractConfigBuilder(
                String appId,
                String license,
                int timeoutMillis
        ) {
            this.appId = appId;
            this.license = license;
            this.timeoutMillis = timeoutMillis;
            // Validation runs after the fields are assigned and throws for a null, empty or "0"
            // app id or an empty license. TextUtils.isEmpty treats null as empty.
            if (TextUtils.isEmpty(appId) || "0".equals(appId) || TextUtils.isEmpty(license)) {
                throw new IllegalArgumentException("appID or license must be set.");
            }
        }

        public T setFlavor(int flavor) {
            this.flavor = flavor;
            return (T) this;
        }

        /**
         * flavor starts at -1, so setFlavor must be called before build, or it throws.
         */
        protected BaseConfig build() {
            if (this.flavor == -1) {
                throw new IllegalArgumentException("MSConfig init error");
            }
            return this;
        }

        public T setAppName(String appName) {
            this.appName = appName;
            return (T) this;
        }

        public T setChannel(String channel) {
            this.channel = channel;
            return (T) this;
        }

        public T setLanguage(String language) {
            this.language = language;
            return (T) this;
        }
    }

    public interface ConfigBuilder {
    }

}
