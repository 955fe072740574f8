package com.bytedance.router;

import java.util.Map;

/**
 * Stand-in for the maker's page router (not served): fills the route table, route key ("//path")
 * to the class name of the activity that opens it.
 */
public interface IMappingInitializer {
    void init(Map<String, String> map);
}
