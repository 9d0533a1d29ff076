package com.talvitor.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's text view, used wherever a layout shows one of its own texts.
 */
public class FTextView extends AppCompatTextView {

    public FTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
