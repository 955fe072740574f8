package com.bytedance.ies.bullet.core.common

/**
 * Stand-in for the maker's bullet container SDK (its core is not in the first commit): a part of
 * the container (bridges and their scopes are).
 */
interface IComponent
