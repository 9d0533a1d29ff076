// Stand-in for the download library's listener (no registry serves it), written from the app's
// implementations in OldFartVisualizerModel and ExternalLinkModel. Called on the main thread.
package com.downloader;

public interface OnDownloadListener {

    /** The whole file is in place under its final name. */
    void onDownloadComplete();

    void onError(Error error);
}
