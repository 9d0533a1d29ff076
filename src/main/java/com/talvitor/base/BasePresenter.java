package com.talvitor.base;

/**
 * Holds the view and creates the model through setModel() when built. detachView() drops the view
 * and ends with destroy(). The errors every model reports reach the view here.
 */
public abstract class BasePresenter<V extends BaseView> implements BaseModelListener {

    private V view;

    public BasePresenter(V view) {
        this.view = view;
        setModel();
    }

    public V getView() {
        return view;
    }

    public void detachView() {
        view = null;
        destroy();
    }

    public abstract void init();

    public abstract void destroy();

    public abstract void setModel();

    @Override
    public void onNetworkError() {
        if (view != null) {
            view.hideProgressDialog();
            view.showNetworkError();
        }
    }

    @Override
    public void onAuthFailed() {
        if (view != null) {
            view.hideProgressDialog();
            view.showAuthFailedError();
        }
    }

    @Override
    public void onUnknownRetrofitError() {
        if (view != null) {
            view.hideProgressDialog();
            view.showUnknownRetrofitError();
        }
    }
}
