/*
 * Callback that NetworkResponse invokes for timeouts and unknown hosts instead of onError.
 */
package com.talvitor.data.network;

public interface CommonResponseHandler {
	void onNetworkError();
}
