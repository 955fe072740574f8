package com.ss.android;

/**
 * Stand-in for the maker's network library (not served): one name and value of a request or
 * answer.
 */
public class NameValuePair {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
