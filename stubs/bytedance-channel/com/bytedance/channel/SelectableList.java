// Stand-in for the maker's channel library (com.bytedance.channel): one call that arrived on a
// channel, its method name and arguments.
package com.bytedance.channel;

public interface SelectableList {
    String name();

    Object arguments();

    <T> T argument(String key);

    boolean hasArgument(String key);

    abstract class Item implements SelectableList {
    }
}
