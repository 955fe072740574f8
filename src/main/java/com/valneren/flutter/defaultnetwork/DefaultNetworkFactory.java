/*
 * Supplies network message listeners to the service layer; each create call returns a new
 * DefaultNetwork bound to the context given at construction.
 */
package com.valneren.flutter.defaultnetwork;

import android.content.Context;

import com.valneren.flutter.service.Factory;
import com.valneren.flutter.event.MessageListener;

public class DefaultNetworkFactory implements Factory {
    private Context context;
    public DefaultNetworkFactory(Context context) {
        this.context = context;
    }
    public MessageListener createNetwork() {
        return new DefaultNetwork(context);
    }

    @Override
    public Object create() {
        return createNetwork();
    }
}
