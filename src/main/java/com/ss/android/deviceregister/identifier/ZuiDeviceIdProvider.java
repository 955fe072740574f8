/*
 * Reads the OAID from the com.zui.deviceidservice package by binding its DeviceidService and
 * querying it through the IDeviceIdService AIDL interface. The package name goes to the
 * ServiceIdFetcher base, while the two overrides supply the bind intent and the converter from
 * binder to id.
 */
package com.ss.android.deviceregister.identifier;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zui.deviceid.IDeviceIdService;

/**
 * 通过 ZUI 的 deviceidservice 获取 OAID
 */
final class ZuiDeviceIdProvider extends ServiceIdFetcher<IDeviceIdService> {

    ZuiDeviceIdProvider() {
        super("com.zui.deviceidservice");
    }

    @Override
    protected Intent createServiceIntent(Context context) {
        Intent intent = new Intent();
        // An explicit component is set because Android rejects implicit intents when binding
        // services.
        intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        return intent;
    }

    @Override
    protected ServiceConnector.BinderConverter<IDeviceIdService, String> createResultConverter() {
        // asInterface wraps the binder with the AIDL stub, and convert casts it back to read the
        // OAID; a null service gives null instead of a remote call.
        return new ServiceConnector.BinderConverter() {
            public IDeviceIdService toInterface(IBinder binder) {
                return IDeviceIdService.Stub.asInterface(binder);
            }

            public String readId(IDeviceIdService service) throws Exception {
                return service == null ? null : service.getOaid();
            }


            @Override
            public Object asInterface(IBinder binder) {
                return toInterface(binder);
            }

            @Override
            public Object convert(Object o) throws Exception {
                return readId((IDeviceIdService) o);
            }
        };
    }


}
