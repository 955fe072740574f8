package com.ss.android.token;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the maker's token SDK (sign-in is not rebuilt): the token manager's settings:
 * whether it is on, the hosts whose requests carry the token, the requests' timeout.
 */
public class TokenConfig {
    public long timeout;
    private boolean enabled;
    private final List<String> keys = new ArrayList<>();

    public TokenConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public TokenConfig setKeys(Collection<String> keys) {
        this.keys.clear();
        this.keys.addAll(keys);
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getKeys() {
        return keys;
    }
}
