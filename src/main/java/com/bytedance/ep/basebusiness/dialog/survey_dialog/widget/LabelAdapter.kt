/*
 * Keeps a list of items of any type and the subset marked selected; bind hands the item at a
 * position and its view to onBind, and addItems appends then fires onDataChanged.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog.widget

import android.view.View

class LabelAdapter<T> {

  var selectedId: Int? = null

  fun getItems(): List<T> {
    return itemList
  }
  fun getSelectedItems(): List<T> {
    return selectedList
  }

  fun hasItems() = itemList.isNotEmpty()

  private var itemLayout = 0

  fun setItemLayout(layoutId: Int) {
    itemLayout = layoutId
  }

  fun getLayoutId() = itemLayout

  private val selectedList = mutableListOf<T>()
  private val itemList = mutableListOf<T>()

  var onBind: ((T, View) -> Unit)? = null

  var onDataChanged: (() -> Unit)? = null

  fun addItems(list: List<T>?) {
    if (list == null) return
    itemList.addAll(list)
    onDataChanged?.invoke()
  }

  fun bind(position: Int, view: View) {
    onBind?.invoke(itemList[position], view)
  }

  /**
   * Indexes itemList, so an out-of-range position throws; deselecting removes only the first equal
   * entry.
   */
  fun updateSelection(position: Int, selected: Boolean) {
    if (selected) {
      selectedList.add(itemList[position])
    } else {
      selectedList.remove(itemList[position])
    }
  }
}
