/*
 * Interface with no members; implementing it adds only a type.
 */
package com.drariza.scene.base.c

interface Marker
