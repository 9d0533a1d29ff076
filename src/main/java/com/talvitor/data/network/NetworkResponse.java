/*
 * Retrofit callback base that sorts each call outcome into one of three abstract hooks. A 2xx
 * response hands its body to onSuccess. Any other response becomes a FailureResponse with the
 * status code and message and goes through failure to onFailure(int, FailureResponse). A thrown
 * call failure goes through error, which logs it, sends timeouts and unknown hosts to the shared
 * CommonResponseHandler, and sends everything else to onError.
 */
package com.talvitor.data.network;

import android.util.Log;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class NetworkResponse<T> implements Callback<T> {

    private static final String TAG = "NetworkResponse";
    private CommonResponseHandler handler;

    public NetworkResponse(CommonResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // isSuccessful covers codes 200 to 299; the body passed on can still be null, as for a
        // 204.
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            failure(response.code(), getFailureErrorBody(call.request().url().url().getFile(), response));
        }
    }

    public abstract void onSuccess(T result);

    protected void failure(int errorCode, FailureResponse errorBody) {
        onFailure(errorCode, errorBody);
    }

    public abstract void onFailure(int errorCode, FailureResponse errorBody);

    @Override
    public void onFailure(Call<T> call, Throwable e) {
        error(e);
    }

    public abstract void onError(Throwable e);

    protected void error(Throwable e) {
        Log.e(TAG, e.toString());
        // The handler is called without a null check, so it must be non-null whenever either of
        // these exceptions can occur.
        if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
            handler.onNetworkError();
        } else {
            onError(e);
        }
    }

    protected final FailureResponse getFailureErrorBody(String url, Response<T> response) {
        FailureResponse failureResponse = new FailureResponse();
        failureResponse.setMsg(response.message());
        failureResponse.setErrorCode(response.code());
        return failureResponse;
    }

    protected final FailureResponse getFailureErrorBody(int errorCode, String error) {
        FailureResponse failureResponse = new FailureResponse();
        failureResponse.setErrorCode(errorCode);
        failureResponse.setMsg(error);
        return failureResponse;
    }
}
