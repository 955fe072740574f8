/*
 * Lets a caller observe success, error or cancellation of a NetworkRequest.
 */
package com.valneren.flutter.request;

public interface RequestListener {

    void onSuccess(NetworkRequest result);

    void onError(NetworkRequest error);

    void onCancel(NetworkRequest cancel);
}
