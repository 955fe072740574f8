package com.bytedance.upc;

/** Stand-in for the maker's user-privacy-consent SDK's settings (upc), which is not served. */
public class UpcConfig {
}
