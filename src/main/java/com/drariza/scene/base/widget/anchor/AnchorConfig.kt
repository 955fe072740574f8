/*
 * Declares an empty class with no members, used as the type of AnchorLayout's anchor field.
 */
package com.drariza.scene.base.widget.anchor

class AnchorConfig
