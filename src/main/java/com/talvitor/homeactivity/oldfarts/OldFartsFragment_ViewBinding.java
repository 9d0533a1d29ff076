/*
 * Connects an OldFartsFragment to its inflated layout. The constructor looks up the list and
 * header views, throwing if either id is missing or has the wrong type. It then attaches debounced
 * click listeners to the back and record views, and both forward to onViewClicked. The two
 * clickable views are kept so that unbind can detach their listeners.
 */
package com.talvitor.homeactivity.oldfarts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitor.R;
import com.talvitor.views.FTextView;

public class OldFartsFragment_ViewBinding implements Unbinder {
  private OldFartsFragment target;

  private View ivBackView;
  private View flRipANewOneView;

  @UiThread
  public OldFartsFragment_ViewBinding(final OldFartsFragment target, View source) {
    this.target = target;

    target.rvOldFarts = Utils.findRequiredViewAsType(source, R.id.rv_old_farts, "field 'rvOldFarts'", RecyclerView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", FTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_rip_a_new_one, "method 'onViewClicked'");
    flRipANewOneView = view;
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
    OldFartsFragment target = this.target;
    // Clearing target first makes a repeated unbind fail with an exception instead of running
    // twice. The fragment's fields are then nulled so that it no longer holds the views after
    // destruction.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOldFarts = null;
    target.tvHeader = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    flRipANewOneView.setOnClickListener(null);
    flRipANewOneView = null;
  }
}
