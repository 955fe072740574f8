package com.bytedance.retrofit2.b;

/**
 * Stand-in for the maker's retrofit fork (not served): one HTTP header, name a() and value b().
 */
public final class b_2 {
    private final String name;
    private final String value;

    public b_2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String a() {
        return name;
    }

    public String b() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
