/*
 * Declares the callbacks the model uses: download started, audio file ready (by name), and fart
 * deletion success or failure.
 */
package com.talvitor.homeactivity.oldfartvisualizer;

import com.talvitor.base.BaseModelListener;
import com.talvitor.data.network.FailureResponse;

interface OldFartVisualizerModelListener extends BaseModelListener {
    void fartAudioDownloadStarted();

    void fartAudioDownloaded(String filename);

    void onFartDeleteSuccess();

    void onFartDeleteFailed(FailureResponse failureResponse);
}
