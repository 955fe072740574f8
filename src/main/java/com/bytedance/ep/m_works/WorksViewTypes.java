package com.bytedance.ep.m_works;

/**
 * The works pages' list rows: a row's view type is the layout it inflates.
 */
public final class WorksViewTypes {
    public static final class ViewTypeIds {
        public static final int WORKS = R.layout.works_vh_works_preview;
    }
}
