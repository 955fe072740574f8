// Stand-in for the maker's channel library (com.bytedance.channel): a toolkit's channel source.
package com.bytedance.channel;

public interface ChannelFactory extends ApplicationHolder {
}
