/*
 * Adds no methods; the model's onAuthFailed call resolves through BaseModelListener.
 */
package com.talvitor.homeactivity.audiorecorder;

import com.talvitor.base.BaseModelListener;

interface AudioRecorderAndAnalyzeModelListener extends BaseModelListener {

}
