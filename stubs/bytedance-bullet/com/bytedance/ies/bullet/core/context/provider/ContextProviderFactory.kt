package com.bytedance.ies.bullet.core.context.provider

/**
 * Stand-in for the maker's bullet container SDK (its core is not in the first commit): the
 * factory of a container's context providers; the files call none of its members.
 */
interface ContextProviderFactory
