package com.bytedance.im.core.proto;

/**
 * A message that travels as an extension field of RequestBody or ResponseBody, decoded with the
 * adapter it registers under its tag.
 */
public interface IWireExtensionMsg {
}
