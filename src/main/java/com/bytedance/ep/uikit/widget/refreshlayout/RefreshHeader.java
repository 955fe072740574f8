package com.bytedance.ep.uikit.widget.refreshlayout;

/**
 * Callbacks that a refresh layout drives on its header as State changes.
 */
public interface RefreshHeader {
  void setHeaderText(String txt);
  /**
   * 触摸屏幕后  滑动状态更改
   * @param yScrolled 滑动距离
   * @param percent 百分比
   * @param offset 偏移量
   * @param upScroll 是否上滑
   * @param state 刷新态
   */
  void onMove(float yScrolled, float percent, float offset, boolean upScroll, State state);

  /**
   * 重置
   */
  void reset();

  /**
   * 下拉
   */
  void pull();

  /**
   * 刷新中
   */
  void loading();

  /**
   * 完成刷新
   */
  void complete();
}
