package com.bytedance.services.apm.api;

import java.util.List;

/** Stand-in for part of the maker's APM API, which is not served: lists the process's open files. */
public interface IFdCheck {
    List<String> getFdList();
}
