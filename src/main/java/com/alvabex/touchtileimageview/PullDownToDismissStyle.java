package com.alvabex.touchtileimageview;

/**
 * How a pull-down gesture may close the image.
 */
public enum PullDownToDismissStyle {
    None
}
