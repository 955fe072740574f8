/*
 * Base for UPnP actions on one device: the constructor resolves the target service once, and
 * execute() runs the subclass's request against that stored service.
 */
package com.zaltatro.dlna.source.action;

import com.zaltatro.cast.linkcommon.cybergarage.upnp.Device;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Service;

public abstract class BaseAction {

    protected static final String INSTANCE_ID = "0";
    protected Device device;
    protected Service service;

    public <T> T execute() {
        return execute(service);
    }

    public BaseAction(Device device) {
        this.device = device;
        // This runs before subclass field initializers, so getService implementations can use only
        // the device argument.
        service = getService(device);
    }

    protected abstract <T> T execute(Service service);

    protected abstract Service getService(Device device);
}
