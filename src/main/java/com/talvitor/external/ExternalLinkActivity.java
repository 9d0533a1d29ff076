/*
 * Entry screen for a link that carries a record id as a query parameter of the intent's data URI.
 * It reads that id and finishes at once when there is none; otherwise it hosts an
 * ExternalLinkFragment for the id in the layout's fragment container.
 */
package com.talvitor.external;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talvitor.R;
import com.talvitor.base.BaseActivity;
import com.talvitor.utils.Constants;

public class ExternalLinkActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String recId = getRecId();
        // A recreated activity gets its fragment back from the saved state.
        if(recId != null){
            if (savedInstanceState == null) showExternalLinkFragment(recId);
        } else {
            // With no URI or no query parameter there is nothing to show, so the activity closes.
            finish();
        }
    }

    @Override
    protected int getResourceId() {
        // Reuses the activity_home layout, which must contain fl_fragment_container for
        // addFragment to work.
        return R.layout.activity_home;
    }

    private void showExternalLinkFragment(String recId) {
        addFragment(R.id.fl_fragment_container,ExternalLinkFragment.getInstance(recId), ExternalLinkFragment.class.getSimpleName());
    }

    private String getRecId() {
        Uri data = getIntent().getData();
        if(data != null) {
            // Returns null when the parameter is absent, which onCreate treats as a reason to
            // finish.
            return data.getQueryParameter(Constants.PREFS_KEYS.EXTRN_REC_ID);
        }
        return null;
    }
}
