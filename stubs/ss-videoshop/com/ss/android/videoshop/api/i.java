package com.ss.android.videoshop.api;

/**
 * Stand-in for the player library's layer state inquirer: the type that a layer's state
 * providers extend.
 */
public interface i {
}
