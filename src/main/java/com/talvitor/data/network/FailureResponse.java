/*
 * Carries the HTTP status code and message that NetworkResponse builds for an unsuccessful
 * response before passing it to onFailure.
 */
package com.talvitor.data.network;

public class FailureResponse {

    private int errorCode;
    private CharSequence msg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public CharSequence getMsg() {
        return msg;
    }

    public void setMsg(CharSequence msg) {
        this.msg = msg;
    }

}
