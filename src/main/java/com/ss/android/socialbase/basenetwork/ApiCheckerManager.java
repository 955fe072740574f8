/*
 * Keeps a process-wide registry of checkers keyed by URL path, split into a request-side map and a
 * response-side map, each guarded by its own read-write lock. registerCheckers sorts incoming
 * checkers by type and hands each group to addCheckers, which writes under the write lock.
 * checkRequest, checkResponse and hasChecker only read, under the read lock. Lookups parse the URL
 * and match on its path alone, so host and query string play no part. Registration and hasChecker
 * do nothing unless NetworkInitializer already holds an enabled config, so that config must be set
 * before registering.
 */
package com.ss.android.socialbase.basenetwork;

import android.text.TextUtils;
import android.util.Pair;

import com.ss.android.socialbase.basenetwork.api.ApiChecker;
import com.ss.android.socialbase.basenetwork.api.ApiRequest;
import com.ss.android.socialbase.basenetwork.api.ApiResponse2;
import com.ss.android.socialbase.basenetwork.constants.ApiCheckerType;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ApiCheckerManager {
    /**
     * Path-to-checker map. addCheckers uses put, so a later checker with the same path replaces an
     * earlier one.
     */
    private final Map<String, ApiChecker> requestCheckers = new HashMap<>();
    private final Map<String, ApiChecker> responseCheckers = new HashMap<>();

    /**
     * Separate locks let request-side reads proceed while response-side checkers are being
     * registered, and the reverse.
     */
    private final ReentrantReadWriteLock requestLock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock responseLock = new ReentrantReadWriteLock();

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static ApiCheckerManager instance;

    private ApiCheckerManager() {
    }

    public static ApiCheckerManager getInstance() {
        if (instance == null) {
            synchronized (ApiCheckerManager.class) {
                if (instance == null) {
                    instance = new ApiCheckerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the request checker registered under the request URL's parsed path, as the response
     * side does. Any exception from the checker is printed and swallowed so a
     * failing check never aborts the request.
     */
    public <T> void checkRequest(ApiRequest<T> request) {
        // The lock is taken before the try. Because the catch takes every Throwable, the unlock
        // after it is still reached when parsing or the checker throws.
        requestLock.readLock().lock();
        try {
            // An empty URL gives a null URI, which skips the lookup entirely.
            URI uri = TextUtils.isEmpty(request.getUrl()) ? null : BaseNetworkUtils.parseUri(request.getUrl());
            if (uri != null && !TextUtils.isEmpty(uri.getPath()) && requestCheckers.containsKey(uri.getPath())) {
                ApiChecker<ApiRequest<?>> checker = requestCheckers.get(uri.getPath());
                if (checker != null) {
                    // The boolean returned by check is ignored; only the checker's own side
                    // effects count.
                    checker.check(request);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        requestLock.readLock().unlock();
    }

    public Pair<Boolean, Boolean> hasChecker(String url) {
        boolean hasRequest = false;
        boolean hasResponse = false;
        // With an empty URL, no config, or a disabled config, both flags are false and no lock is
        // touched.
        if (TextUtils.isEmpty(url) || NetworkInitializer.getInstance().getConfig() == null || !NetworkInitializer.getInstance().getConfig().isEnabled()) {
            return new Pair<>(false, false);
        }
        try {

            // Each side parses and catches on its own, so an exception leaves that side's flag
            // false while the other side is still tried.
            URI uri = BaseNetworkUtils.parseUri(url);
            if (uri == null || TextUtils.isEmpty(uri.getPath())) {
                hasRequest = false;
            } else {
                requestLock.readLock().lock();
                try {
                    hasRequest = requestCheckers.containsKey(uri.getPath());
                } finally {
                    requestLock.readLock().unlock();
                }

            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            URI uri = BaseNetworkUtils.parseUri(url);
            if (uri == null || TextUtils.isEmpty(uri.getPath())) {
                hasResponse = false;
            } else {
                responseLock.readLock().lock();
                try {
                    hasResponse = responseCheckers.containsKey(uri.getPath());
                } finally {
                    responseLock.readLock().unlock();
                }

            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return new Pair<>(hasRequest, hasResponse);
    }

    /**
     * Drops null checkers, checkers with an empty path and types other than Request or Response
     * before anything is stored.
     */
    public void registerCheckers(List<ApiChecker> checkers) {
        if (checkers == null || checkers.size() == 0) {
            return;
        }
        if (NetworkInitializer.getInstance().getConfig() == null || !NetworkInitializer.getInstance().getConfig().isEnabled()) {
            return;
        }

        // These local lists shadow the fields. Grouping lets each map's write lock be taken once
        // per batch rather than once per checker.
        List<ApiChecker> requestCheckers = new ArrayList<>();
        List<ApiChecker> responseCheckers = new ArrayList<>();
        for (ApiChecker checker : checkers) {
            if (checker != null) {
                if (!TextUtils.isEmpty(checker.getPath())) {
                    if (checker.getType() == ApiCheckerType.Request) {
                        requestCheckers.add(checker);
                    } else if (checker.getType() == ApiCheckerType.Response) {
                        responseCheckers.add(checker);
                    }
                }
            }
        }
        addCheckers(requestCheckers, ApiCheckerType.Request);
        addCheckers(responseCheckers, ApiCheckerType.Response);
    }

    /**
     * Relies on every checker having a non-empty path, which registerCheckers has already ensured.
     */
    private void addCheckers(List<ApiChecker> checkers, ApiCheckerType type) {
        if (checkers == null || checkers.size() == 0) return;
        if (type == ApiCheckerType.Request) {
            requestLock.writeLock().lock();
            try {
                for (ApiChecker checker : checkers) {
                    requestCheckers.put(checker.getPath(), checker);
                }
            } finally {
                requestLock.writeLock().unlock();
            }

        } else if (type == ApiCheckerType.Response) {
            responseLock.writeLock().lock();
            try {
                for (ApiChecker checker : checkers) {
                    responseCheckers.put(checker.getPath(), checker);
                }
            } finally {
                responseLock.writeLock().unlock();
            }
        }
    }

    public <T> void checkResponse(String originUrl, ApiResponse2<T> response) {
        responseLock.readLock().lock();
        try {
            // originUrl goes straight to parseUri. Any exception from parsing or from the checker
            // is printed and swallowed, and the read lock is released after the catch.
            URI uri = BaseNetworkUtils.parseUri(originUrl);
            if (uri != null && !TextUtils.isEmpty(uri.getPath()) && responseCheckers.containsKey(uri.getPath())) {
                ApiChecker<ApiResponse2<?>> checker = responseCheckers.get(uri.getPath());
                if (checker != null) {
                    // As on the request side, the check result is discarded.
                    checker.check(response);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        responseLock.readLock().unlock();
    }
}
