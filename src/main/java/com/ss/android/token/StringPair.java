/*
 * Immutable pair of strings whose equality, hashing and printing all tolerate null in either
 * field, treating two nulls as equal.
 */
package com.ss.android.token;

public final class StringPair {
    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    private final String key;
    private final String value;

    @Override
    public int hashCode() {
        // Combines as 31*keyHash + valueHash with null counted as 0, so (null, null) hashes to 0,
        // matching equals.
        int result = (key != null ? key.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as empty, so (null, "v") and ("", "v") both render as ": v" even
        // though they are not equal.
        return (key == null ? "" : key) + ": " + (value == null ? "" : value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StringPair that = (StringPair) o;
        if (key != null ? !key.equals(that.key) : that.key != null) {
            return false;
        }
        if (value != null ? !value.equals(that.value) : that.value != null) {
            return false;
        }
        return true;
    }

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
