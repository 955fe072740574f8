/*
 * Holds a column and a row count that only the constructor sets, with no validation.
 */
package com.bytedance.ep.m_study.new_tab.video

/**
 * 网格大小
 * */
class GridSize {

    private var columns: Int = 0
    private var rows: Int = 0

    constructor(columns: Int, rows: Int) {
        this.columns = columns
        this.rows = rows
    }

    fun getColumns(): Int {
        return columns
    }

    fun getRows(): Int {
        return rows
    }
}
