/*
 * Copies five optional callback hooks, which take strings and return RxJava Single or Completable
 * results, from a Builder into private fields; the private constructor means instances come only
 * from Builder.build().
 */
package com.edu.classroom.base.config

import io.reactivex.Single

/**
 * 作废，请勿使用
 */
public class ApiHookConfig2 private constructor(builder: Builder) {

    /**
     * Each value is read from the builder once at construction, where all five default to null,
     * and the config keeps no reference to the builder.
     */
    private val accessToken = builder.accessToken
    private val stringPairAction = builder.stringPairAction
    private val stringTripleFetcher = builder.stringTripleFetcher
    private val flagProvider = builder.flagProvider
    private val asyncFlagProvider = builder.asyncFlagProvider


    @ClassroomConfigDsl
    public class Builder {
        public val accessToken: ((String, String, String, String) -> Single<String>)? = null

        public val stringPairAction: ((String, String) -> io.reactivex.Completable)? = null

        public val stringTripleFetcher: ((String, String, String) -> Single<String>)? = null

        public val flagProvider: (() -> Boolean)? = null

        public val asyncFlagProvider: (() -> Single<Boolean>)? = null


        public fun build(): ApiHookConfig2 {
            return ApiHookConfig2(this)
        }
    }
}
