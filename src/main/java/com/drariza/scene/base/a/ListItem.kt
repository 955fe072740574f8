/*
 * Common base type for every item a ControllerAdapter can show.
 */
package com.drariza.scene.base.a

abstract class ListItem
