package com.facebook.net;

import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;

/**
 * Stand-in for the maker's image fetcher over its own network stack (not served): Fresco's
 * images are fetched with Fresco's own HTTP fetcher.
 */
public class d extends HttpUrlConnectionNetworkFetcher {
}
