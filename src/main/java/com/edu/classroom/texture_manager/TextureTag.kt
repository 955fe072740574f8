/*
 * Marker interface without members, implemented only to label a type.
 */
package com.edu.classroom.texture_manager

interface TextureTag
