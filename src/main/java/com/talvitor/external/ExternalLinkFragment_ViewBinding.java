/*
 * Binds the views of ExternalLinkFragment's layout to its fields and connects click handling, then
 * undoes both on unbind. The constructor looks up each required view by id in the source view,
 * assigns the typed views to the target's fields, and gives six views a debounced click listener
 * that forwards to the target's onViewClicked. References to those six views are kept so unbind
 * can remove their listeners; unbind also clears the target's fields and may run only once per
 * binding.
 */
package com.talvitor.external;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitor.R;
import com.talvitor.customviews.CircleProgressbar;
import com.talvitor.customviews.VisualizerView;
import com.talvitor.views.FTextView;

public class ExternalLinkFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound and set to null by unbind, which is how a second unbind is detected.
     */
    private ExternalLinkFragment target;

    /**
     * Kept only to remove the click listener on unbind; iv_cancel has no field in the fragment.
     */
    private View viewIvCancel;
    private View viewIvPlay;
    private View viewIvMoreOptions;
    private View viewIvStop;
    private View viewLlPassMyGas;
    private View viewFlRipANewOne;

    @UiThread
    public ExternalLinkFragment_ViewBinding(final ExternalLinkFragment target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException if the id is absent from the layout or the view has another
        // type; the quoted text names the field in that message.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircleProgressbar.class);
        target.tvFartScore = Utils.findRequiredViewAsType(source, R.id.tv_fart_score, "field 'tvFartScore'", FTextView.class);
        target.tvFartText = Utils.findRequiredViewAsType(source, R.id.tv_fart_text, "field 'tvFartText'", FTextView.class);
        target.visualizer = Utils.findRequiredViewAsType(source, R.id.visualizer, "field 'visualizer'", VisualizerView.class);
        target.tvFartRecordingTime = Utils.findRequiredViewAsType(source, R.id.tv_fart_recording_time, "field 'tvFartRecordingTime'", FTextView.class);
        // Looked up first as a plain View, so the same object serves both the field and the click
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", AppCompatImageView.class);
        viewIvPlay = view;
        // DebouncingOnClickListener drops a repeated click that arrives before the previous one
        // has been handled, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvSharedBy = Utils.findRequiredViewAsType(source, R.id.tv_shared_by, "field 'tvSharedBy'", FTextView.class);
        view = Utils.findRequiredView(source, R.id.iv_stop, "field 'ivStop' and method 'onViewClicked'");
        target.ivStop = Utils.castView(view, R.id.iv_stop, "field 'ivStop'", AppCompatImageView.class);
        viewIvStop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views bound only for clicks get no field in the fragment, only a reference kept here.
        view = Utils.findRequiredView(source, R.id.iv_more_options, "method 'onViewClicked'");
        viewIvMoreOptions = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
        viewIvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pass_my_gas, "method 'onViewClicked'");
        viewLlPassMyGas = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_rip_a_new_one, "method 'onViewClicked'");
        viewFlRipANewOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ExternalLinkFragment target = this.target;
        // A second call fails at once instead of clearing bindings that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the target can no longer be reached through this binding.
        this.target = null;

        // Nulling the fields lets code that runs later, such as delayed posts, see that the view
        // is gone.
        target.progressBar = null;
        target.tvFartScore = null;
        target.tvFartText = null;
        target.visualizer = null;
        target.tvFartRecordingTime = null;
        target.ivPlay = null;
        target.tvSharedBy = null;
        target.ivStop = null;

        // Removing the listeners keeps late clicks from reaching a fragment whose views were
        // cleared.
        viewIvPlay.setOnClickListener(null);
        viewIvPlay = null;
        viewIvStop.setOnClickListener(null);
        viewIvStop = null;
        viewIvMoreOptions.setOnClickListener(null);
        viewIvMoreOptions = null;
        viewIvCancel.setOnClickListener(null);
        viewIvCancel = null;
        viewLlPassMyGas.setOnClickListener(null);
        viewLlPassMyGas = null;
        viewFlRipANewOne.setOnClickListener(null);
        viewFlRipANewOne = null;
    }
}
