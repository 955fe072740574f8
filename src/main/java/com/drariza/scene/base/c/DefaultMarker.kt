/*
 * Empty Marker implementation with no state or behavior.
 */
package com.drariza.scene.base.c

class DefaultMarker : Marker
