package com.bytedance.im.core.client;

/**
 * Full-text search hook of the host app; the IM store keeps its search tables itself.
 */
public interface IFTSProxy {
}
