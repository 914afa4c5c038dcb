/*
 * Receives a request's outcome: onSuccess with the parsed result, or onFail with a message.
 */
package com.telmeno.core.base.net;

public interface ICommonRequestListener<T> {
    void onSuccess(T result);

    void onFail(String message);
}
