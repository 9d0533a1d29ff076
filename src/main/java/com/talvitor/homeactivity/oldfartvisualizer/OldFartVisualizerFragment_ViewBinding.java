/*
 * Binds the fragment's view fields and click handling to a root view, and undoes the binding on
 * unbind. The constructor looks up each view by id, assigns it to the fragment's field, and sends
 * clicks on six views to onViewClicked through debouncing listeners. The clicked views are kept in
 * fields so that unbind can remove their listeners. unbind also nulls the eight bound fields, and
 * it can run only once.
 */
package com.talvitor.homeactivity.oldfartvisualizer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitor.R;
import com.talvitor.customviews.CircleProgressbar;
import com.talvitor.customviews.VisualizerView;
import com.talvitor.views.FTextView;

/**
 * This is the Unbinder that the fragment stores in its unbinder field and calls from
 * onDestroyView.
 */
public class OldFartVisualizerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value here marks the bindings as already cleared.
   */
  private OldFartVisualizerFragment target;

  /**
   * Each of these fields holds a clicked view only so that unbind can detach its listener.
   */
  private View view2131230833;

  private View view2131230829;

  private View view2131230835;

  private View view2131230847;

  private View view2131230810;

  private View view2131230836;

  @UiThread
  public OldFartVisualizerFragment_ViewBinding(final OldFartVisualizerFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has another type. The string names the field in the error
    // message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircleProgressbar.class);
    target.tvFartScore = Utils.findRequiredViewAsType(source, R.id.tv_fart_score, "field 'tvFartScore'", FTextView.class);
    target.flFartScore = Utils.findRequiredViewAsType(source, R.id.fl_fart_score, "field 'flFartScore'", FrameLayout.class);
    target.tvFartText = Utils.findRequiredViewAsType(source, R.id.tv_fart_text, "field 'tvFartText'", FTextView.class);
    target.visualizer = Utils.findRequiredViewAsType(source, R.id.visualizer, "field 'visualizer'", VisualizerView.class);
    target.tvFartRecordingTime = Utils.findRequiredViewAsType(source, R.id.tv_fart_recording_time, "field 'tvFartRecordingTime'", FTextView.class);
    // iv_play is both a field and a click target, so it is looked up once, cast, and then given a
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", AppCompatImageView.class);
    view2131230835 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before passing a click on to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_stop, "field 'ivStop' and method 'onViewClicked'");
    target.ivStop = Utils.castView(view, R.id.iv_stop, "field 'ivStop'", AppCompatImageView.class);
    view2131230836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These four views have no field in the fragment. They are looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_more_options, "method 'onViewClicked'");
    view2131230833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
    view2131230829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pass_my_gas, "method 'onViewClicked'");
    view2131230847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_rip_a_new_one, "method 'onViewClicked'");
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OldFartVisualizerFragment target = this.target;
    // A second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.tvFartScore = null;
    target.flFartScore = null;
    target.tvFartText = null;
    target.visualizer = null;
    target.tvFartRecordingTime = null;
    target.ivPlay = null;
    target.ivStop = null;

    // Removing the listeners stops clicks from reaching a fragment whose view has been torn down.
    view2131230835.setOnClickListener(null);
    view2131230835 = null;
    view2131230836.setOnClickListener(null);
    view2131230836 = null;
    view2131230833.setOnClickListener(null);
    view2131230833 = null;
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
    view2131230847.setOnClickListener(null);
    view2131230847 = null;
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
  }
}
