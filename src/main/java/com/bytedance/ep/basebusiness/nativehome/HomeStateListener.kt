/*
 * Declares an empty marker interface whose instances NativeHomeManager keeps in its listener list.
 */
package com.bytedance.ep.basebusiness.nativehome

interface HomeStateListener
