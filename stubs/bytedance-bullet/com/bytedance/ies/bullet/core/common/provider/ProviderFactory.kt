package com.bytedance.ies.bullet.core.common.provider

/**
 * Stand-in for the maker's bullet container SDK (its core is not in the first commit): the
 * factory of a kit's providers; the files call none of its members.
 */
interface ProviderFactory
