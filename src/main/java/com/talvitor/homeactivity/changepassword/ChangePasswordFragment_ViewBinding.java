/*
 * Connects ChangePasswordFragment to its layout: the constructor looks up the four input views,
 * casts them into the fragment's fields, and attaches click listeners on the back and reset views
 * that forward to onViewClicked. unbind reverses this and may run only once.
 */
package com.talvitor.homeactivity.changepassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitor.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * Kept so unbind can remove the click listener from the back view.
   */
  private View view7f0900b0;

  /**
   * Kept so unbind can remove the click listener from the reset view.
   */
  private View view7f090207;

  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or has another type,
    // naming the field in the message.
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    target.textInputLayoutOldPassword = Utils.findRequiredViewAsType(source, R.id.text_input_layout_old_password, "field 'textInputLayoutOldPassword'", TextInputLayout.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.textInputLayoutNewPassword = Utils.findRequiredViewAsType(source, R.id.text_input_layout_new_password, "field 'textInputLayoutNewPassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0900b0 = view;
    // Ignores repeat clicks that arrive before the main thread has handled the first, so a fast
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_password, "method 'onViewClicked'");
    view7f090207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running on fields already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPassword = null;
    target.textInputLayoutOldPassword = null;
    target.etNewPassword = null;
    target.textInputLayoutNewPassword = null;

    view7f0900b0.setOnClickListener(null);
    view7f0900b0 = null;
    view7f090207.setOnClickListener(null);
    view7f090207 = null;
  }
}
