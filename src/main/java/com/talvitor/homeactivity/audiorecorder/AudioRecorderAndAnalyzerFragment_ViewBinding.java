/*
 * Connects an AudioRecorderAndAnalyzerFragment to the views of its inflated layout. The
 * constructor looks up each view by resource id, casts it to the field's type and stores it in the
 * fragment. Five of those views also get a debounced click listener that forwards the click to the
 * fragment's onViewClicked. The same five views are kept in this object's own fields so unbind can
 * later detach their listeners. The constructor must run first, on the UI thread, and unbind may
 * run only once; after it every view field of the fragment is null.
 */
package com.talvitor.homeactivity.audiorecorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitor.R;
import com.skyfishjy.library.RippleBackground;

public class AudioRecorderAndAnalyzerFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; unbind sets this to null, which is how a second unbind
     * is detected.
     */
    private AudioRecorderAndAnalyzerFragment target;

    /**
     * These are the views that received a click listener, held so unbind can remove them; plain
     * lookups need no such field.
     */
    private View tvSignInView;
    private View llCreateAccountView;
    private View tvCancelView;
    private View tvOldFartsView;
    private View flProfileView;

    @UiThread
    public AudioRecorderAndAnalyzerFragment_ViewBinding(final AudioRecorderAndAnalyzerFragment target,
                                                        View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, so a layout missing any of
        // these ids stops binding at that point. The description string only feeds that error
        // message.
        view = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'tvSignIn' and method 'onViewClicked'");
        // castView checks that the found view is a TextView before the assignment, and fails with
        // a message naming the field otherwise.
        target.tvSignIn = Utils.castView(view, R.id.tv_sign_in, "field 'tvSignIn'", TextView.class);
        tvSignInView = view;
        // The anonymous listener captures target, so the view keeps the fragment reachable until
        // unbind clears the listener. All five listeners route to the same onViewClicked, which
        // must tell them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.cvStartRecoding = Utils.findRequiredViewAsType(source, R.id.cv_start_recoding, "field 'cvStartRecoding'", CardView.class);
        view = Utils.findRequiredView(source, R.id.ll_create_account, "field 'llCreateAccount' and method 'onViewClicked'");
        target.llCreateAccount = Utils.castView(view, R.id.ll_create_account, "field 'llCreateAccount'", LinearLayout.class);
        llCreateAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlFragmentAudioRecorder = Utils.findRequiredViewAsType(source, R.id.rl_fragment_audio_recorder,
                "field 'rlFragmentAudioRecorder'", RelativeLayout.class);
        // Kept as a plain View, so no cast is made and any view type at this id is accepted.
        target.viewIndicator = Utils.findRequiredView(source, R.id.view_indicator, "field 'viewIndicator'");
        target.tvCreateFreeAccount = Utils.findRequiredViewAsType(source, R.id.tv_create_free_account,
                "field 'tvCreateFreeAccount'", TextView.class);
        target.ivTap = Utils.findRequiredViewAsType(source, R.id.iv_tap, "field 'ivTap'", AppCompatImageView.class);
        target.tvPressAndHold = Utils.findRequiredViewAsType(source, R.id.tv_press_and_hold, "field" +
                " 'tvPressAndHold'", TextView.class);
        target.tvReadyToLetOneRip = Utils.findRequiredViewAsType(source, R.id.tv_ready_to_let_one_rip,
                "field 'tvReadyToLetOneRip'", TextView.class);
        target.ivBlueBg = Utils.findRequiredViewAsType(source, R.id.iv_blue_bg, "field 'ivBlueBg'", ImageView.class);
        target.analyzeProgressBar = Utils.findRequiredViewAsType(source, R.id.analyze_progress_bar, "field " +
                "'analyzeProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_old_farts, "field 'tvOldFarts' and method 'onViewClicked'");
        target.tvOldFarts = Utils.castView(view, R.id.tv_old_farts, "field 'tvOldFarts'", TextView.class);
        tvOldFartsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_profile, "field 'flProfile' and method 'onViewClicked'");
        target.flProfile = Utils.castView(view, R.id.fl_profile, "field 'flProfile'", FrameLayout.class);
        flProfileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
        // The view at this id must be an instance of RippleBackground, a third-party widget, or
        // the cast fails and binding aborts.
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'",
                RippleBackground.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AudioRecorderAndAnalyzerFragment target = this.target;
        // A second unbind fails here instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSignIn = null;
        target.cvStartRecoding = null;
        target.llCreateAccount = null;
        target.rlFragmentAudioRecorder = null;
        target.viewIndicator = null;
        target.tvCreateFreeAccount = null;
        target.ivTap = null;
        target.tvPressAndHold = null;
        target.tvReadyToLetOneRip = null;
        target.ivBlueBg = null;
        target.analyzeProgressBar = null;
        target.tvCancel = null;
        target.tvOldFarts = null;
        target.flProfile = null;
        target.ivTitle = null;
        target.content = null;

        // Removing the listeners, not just dropping the references, matters because each listener
        // still holds the fragment and the views may outlive it.
        tvSignInView.setOnClickListener(null);
        tvSignInView = null;
        llCreateAccountView.setOnClickListener(null);
        llCreateAccountView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvOldFartsView.setOnClickListener(null);
        tvOldFartsView = null;
        flProfileView.setOnClickListener(null);
        flProfileView = null;
    }
}
