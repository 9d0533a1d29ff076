package com.talvitor.base;

import com.talvitor.data.DataManager;
import com.talvitor.data.network.CommonResponseHandler;

/**
 * Holds the listener a model reports to. It is also the handler NetworkResponse hands network
 * errors to, and passes them on to the listener while one is attached.
 */
public class BaseModel<T extends BaseModelListener> implements CommonResponseHandler {

    private T listener;

    public BaseModel(T listener) {
        this.listener = listener;
    }

    public T getListener() {
        return listener;
    }

    public void detachListener() {
        listener = null;
    }

    public DataManager getDataManager() {
        return DataManager.getInstance();
    }

    @Override
    public void onNetworkError() {
        if (listener != null) {
            listener.onNetworkError();
        }
    }
}
