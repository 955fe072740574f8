/*
 * Gives thread priorities and thread types fixed int codes, read through getValue. Priority codes
 * rise from LOW 1 through NORMAL 2 to HIGHT 3.
 */
package com.bytedance.frameworks.core.thread;

public interface TTPriority {
    enum Priority {
        LOW(1),
        NORMAL(2),
        HIGHT(3);
        /**
         * The code is set by the constructor and never changes, so the value stays stable across
         * releases as long as the constants keep their arguments.
         */
        final int priority;

        Priority(int priority) {
            this.priority = priority;
        }

        public int getValue() {
            return this.priority;
        }
    }

    enum ThreadType {
        API(1),
        DEFAULT(2);
        final int type;

        ThreadType(int type) {
            this.type = type;
        }

        public int getValue() {
            return this.type;
        }
    }
}
