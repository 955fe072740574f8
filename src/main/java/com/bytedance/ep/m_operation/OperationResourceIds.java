package com.bytedance.ep.m_operation;

/**
 * The operation module's resources under the names its views use (layout/modules_operation_frame.xml).
 */
public final class OperationResourceIds {
    private OperationResourceIds() {
    }

    public static final class LayoutRes {
        public static final int operationFrame = R.layout.modules_operation_frame;
    }
}
