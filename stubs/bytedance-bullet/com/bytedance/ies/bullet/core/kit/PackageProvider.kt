package com.bytedance.ies.bullet.core.kit

/**
 * Stand-in for the maker's bullet container SDK (its core is not in the first commit): a provider
 * a kit's package supplies.
 */
interface PackageProvider
