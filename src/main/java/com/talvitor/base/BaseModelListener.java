package com.talvitor.base;

/**
 * Callbacks every model may send to its listener, besides those of its own listener interface.
 */
public interface BaseModelListener {

    void onNetworkError();

    /**
     * The server answered 401: the stored login has already been cleared.
     */
    void onAuthFailed();

    void onUnknownRetrofitError();
}
