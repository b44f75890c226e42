/*
 * Outcome of an asynchronous request: response text on success, otherwise a code and a message.
 */
package com.zeus.core.callback;

public interface RequestCallback {
    void onSuccess(String result);

    void onFailed(int code, String msg);
}
