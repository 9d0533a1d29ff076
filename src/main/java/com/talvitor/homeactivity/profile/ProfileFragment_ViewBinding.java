/*
 * Connects ProfileFragment's annotated fields and click handler to views in the inflated layout.
 * The constructor finds the two text views and the four clickable views by ID and stores them.
 * Each clickable view gets a listener that forwards to target.onViewClicked. unbind reverses all
 * of this once, clearing the fragment's fields and every listener. It runs when the fragment's
 * Unbinder is released in onDestroyView.
 */
package com.talvitor.homeactivity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitor.R;
import com.talvitor.views.FTextView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, and a null value here is what marks the bindings as already released.
   */
  private ProfileFragment target;

  /**
   * The four clickable views are kept only so that unbind can remove their listeners.
   */
  private View view2131230827;

  private View view2131230878;

  private View view2131230880;

  private View view2131230973;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing from the layout or the view is not an
    // FTextView, so a layout mismatch fails when the fragment binds.
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", FTextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", FTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131230827 = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap on back
    // or logout reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_container, "method 'onViewClicked'");
    view2131230878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_password_container, "method 'onViewClicked'");
    view2131230880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
    view2131230973 = view;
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
    ProfileFragment target = this.target;
    // A second unbind is treated as a usage error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means that even if a later line throws, the bindings count as cleared.
    this.target = null;

    target.tvAccountName = null;
    target.tvEmail = null;

    // Removing each listener breaks the reference from the view back to the fragment, then the
    // field is dropped.
    view2131230827.setOnClickListener(null);
    view2131230827 = null;
    view2131230878.setOnClickListener(null);
    view2131230878 = null;
    view2131230880.setOnClickListener(null);
    view2131230880 = null;
    view2131230973.setOnClickListener(null);
    view2131230973 = null;
  }
}
