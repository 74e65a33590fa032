/*
 * Receives either data or an error message, each tagged with the request code of the call.
 */
package com.melvavio.one.base.callback;

public interface ResultCallback<T> {
    void onData(int requestCode, T data);

    void onError(int requestCode, String message);
}
