/*
 * Callback for a finished request; HttpRequestManager passes the reply text.
 */
package com.duowan.supersdk.http;

public interface ResponseListener<T> {
    void onResponse(T result);
}
