// Stand-in for the download library's error report (no registry serves it), written from the
// app's calls: a download failed either on the connection or because the server refused it.
package com.downloader;

public class Error {

    private final boolean connectionError;
    private final boolean serverError;

    Error(boolean connectionError, boolean serverError) {
        this.connectionError = connectionError;
        this.serverError = serverError;
    }

    /** The server could not be reached or the transfer broke off (or the file could not be written). */
    public boolean isConnectionError() {
        return connectionError;
    }

    /** The server answered with a status other than 2xx. */
    public boolean isServerError() {
        return serverError;
    }
}
