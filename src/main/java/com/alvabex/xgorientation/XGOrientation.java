package com.alvabex.xgorientation;

/**
 * Device orientation as exchanged with the Dart side, where it travels as the ordinal.
 */
public enum XGOrientation {
    unknown,
    portrait,
    portraitUpsideDown,
    landscapeLeft,
    landscapeRight
}
