package com.bytedance.dataplatform;

/**
 * Stand-in for the maker's experiment SDK (its core is not in the first commit): the experiment
 * core a provider is handed; the files that are built call none of its members.
 */
public class ExperimentCore {
}
