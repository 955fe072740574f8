/*
 * Names the initial modes for scaling an image into the view.
 */
package com.alvabex.touchtileimageview;

//枚举声明图片默认缩放方式
public enum DefaultScaleType {
    FIT_CENTER, //适应窗口中心进行显示，图片等比例进行缩放
    FIT_WIDTH_TOP //适应窗口宽度态显示，从上开始显示，高度由宽度等比例缩放
}
