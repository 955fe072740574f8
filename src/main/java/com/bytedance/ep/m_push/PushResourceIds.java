/*
 * Holds push-module integer ids in three nested groups, with each field set once in its group's
 * static initializer.
 */
package com.bytedance.ep.m_push;

// Resource ids of the push module.
public final class PushResourceIds {
    public static final class PushIdGroupOne {
        public static final int firstId;

        public static final int secondId;

        static {
            firstId = 2131099678;
            secondId = 2131100051;
        }
    }

    public static final class PushIdGroupTwo {
        public static final int firstId;

        public static final int secondId;

        public static final int thirdId;

        static {
            firstId = 2131298691;
            secondId = 2131298692;
            thirdId = 2131298693;
        }
    }

    public static final class PushIdGroupThree {
        public static final int firstId;

        static {
            firstId = 2131493266;
        }
    }
}
