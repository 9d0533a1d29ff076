/*
 * Connects AudioVisualizerFragment to its layout: the constructor looks up each view by id, stores
 * it in the fragment's field, and installs click handlers that forward to onViewClicked. For the
 * six clickable views it also keeps its own reference so unbind can detach their listeners. unbind
 * works only once: it clears the target, nulls every bound field, removes the click listeners and
 * drops its references.
 */
package com.talvitor.homeactivity.audiovisualizer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitor.R;
import com.talvitor.customviews.CircleProgressbar;
import com.talvitor.customviews.VisualizerView;

/**
 * Implements Butter Knife's Unbinder, which the fragment keeps and calls in onDestroyView.
 */
public class AudioVisualizerFragment_ViewBinding implements Unbinder {
  private AudioVisualizerFragment target;

  /**
   * References to the clickable views, kept only so unbind can remove their listeners after the
   * fragment's own fields are nulled.
   */
  private View ivMoreOptionsView;
  private View ivCancelView;
  private View ivPlayView;
  private View llPassMyGasView;
  private View flRipANewOneView;
  private View ivStopView;

  /**
   * Must run on the UI thread. Any missing id makes Butter Knife's findRequiredView throw, naming
   * the field and method in its message.
   */
  @UiThread
  public AudioVisualizerFragment_ViewBinding(final AudioVisualizerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_more_options, "field 'ivMoreOptions' and method 'onViewClicked'");
    target.ivMoreOptions = Utils.castView(view, R.id.iv_more_options, "field 'ivMoreOptions'", AppCompatImageView.class);
    ivMoreOptionsView = view;
    // DebouncingOnClickListener drops clicks that arrive right after an earlier one, so a double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", AppCompatImageView.class);
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views get no listener, so they are only looked up and cast.
    target.tvFartScore = Utils.findRequiredViewAsType(source, R.id.tv_fart_score, "field 'tvFartScore'", TextView.class);
    target.flFartScore = Utils.findRequiredViewAsType(source, R.id.fl_fart_score, "field 'flFartScore'", FrameLayout.class);
    target.tvFartText = Utils.findRequiredViewAsType(source, R.id.tv_fart_text, "field 'tvFartText'", TextView.class);
    target.visualizer = Utils.findRequiredViewAsType(source, R.id.visualizer, "field 'visualizer'", VisualizerView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", AppCompatImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pass_my_gas, "field 'llPassMyGas' and method 'onViewClicked'");
    target.llPassMyGas = Utils.castView(view, R.id.ll_pass_my_gas, "field 'llPassMyGas'", LinearLayout.class);
    llPassMyGasView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_rip_a_new_one, "field 'flRipANewOne' and method 'onViewClicked'");
    target.flRipANewOne = Utils.castView(view, R.id.fl_rip_a_new_one, "field 'flRipANewOne'", FrameLayout.class);
    flRipANewOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircleProgressbar.class);
    target.tvFartRecordingTime = Utils.findRequiredViewAsType(source, R.id.tv_fart_recording_time, "field 'tvFartRecordingTime'", TextView.class);
    target.flVisualizerContainer = Utils.findRequiredViewAsType(source, R.id.fl_visualizer_container, "field 'flVisualizerContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_stop, "field 'ivStop' and method 'onViewClicked'");
    target.ivStop = Utils.castView(view, R.id.iv_stop, "field 'ivStop'", AppCompatImageView.class);
    ivStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioVisualizerFragment target = this.target;
    // Setting target to null below makes a second call fail here rather than null fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMoreOptions = null;
    target.ivCancel = null;
    target.tvFartScore = null;
    target.flFartScore = null;
    target.tvFartText = null;
    target.visualizer = null;
    target.ivPlay = null;
    target.llPassMyGas = null;
    target.flRipANewOne = null;
    target.progressBar = null;
    target.tvFartRecordingTime = null;
    target.flVisualizerContainer = null;
    target.ivStop = null;

    // Removes each listener so the views no longer hold anonymous classes that refer to the
    // fragment.
    ivMoreOptionsView.setOnClickListener(null);
    ivMoreOptionsView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    llPassMyGasView.setOnClickListener(null);
    llPassMyGasView = null;
    flRipANewOneView.setOnClickListener(null);
    flRipANewOneView = null;
    ivStopView.setOnClickListener(null);
    ivStopView = null;
  }
}
