/*
 * Joins the bridge, UI and schema-param contracts that Bullet.Builder reads from each package
 * bundle.
 */
package com.bytedance.ies.bullet.base

interface BundleProvider : BridgeMethodProvider, UiProvider, SchemaParamProvider
