package com.bytedance.flutter.vessel_extra.pay;

/**
 * One name and value of the trade information that the pay request's signature covers.
 */
class NameValuePair {
    private final String name;
    private final String value;

    NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    String getName() {
        return name;
    }

    String getValue() {
        return value;
    }
}
