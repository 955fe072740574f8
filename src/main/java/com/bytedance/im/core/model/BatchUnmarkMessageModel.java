package com.bytedance.im.core.model;

import java.util.List;

/**
 * The outcome of unmarking messages: the marks that could not be removed.
 */
public class BatchUnmarkMessageModel {

    public List<Long> failedMarkIds;
}
