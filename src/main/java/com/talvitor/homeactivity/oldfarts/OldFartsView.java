/*
 * Screen actions the presenter needs beyond BaseView: opening the recorder and dropping one
 * deleted row.
 */
package com.talvitor.homeactivity.oldfarts;

import com.talvitor.base.BaseView;
import com.talvitor.data.db.entities.FartEntity;

public interface OldFartsView extends BaseView {
    void showRecordingFragment();
    void removeFart(FartEntity fartEntity);
}
