/*
 * Wires the forgot-password layout into ForgotPasswordFragment. The constructor looks up each
 * required view, stores it in the fragment's fields, and sends clicks on the back icon and the
 * reset-password text to the fragment's single onViewClicked handler. The two clickable views are
 * also kept in this object's own fields. unbind may run only once, after the constructor: it nulls
 * every view reference the fragment holds and uses those kept views to detach their listeners.
 */
package com.talvitor.onboarding.forgotpassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitor.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  /**
   * Kept only so unbind can remove the back icon's click listener after the fragment's field is
   * nulled.
   */
  private View view2131230827;

  private View view2131230978;

  @UiThread
  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no such id; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131230827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.text_input_layout_email, "field 'textInputLayoutEmail'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_reset_password, "field 'tvResetPassword' and method 'onViewClicked'");
    target.tvResetPassword = Utils.castView(view, R.id.tv_reset_password, "field 'tvResetPassword'", TextView.class);
    view2131230978 = view;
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
    ForgotPasswordFragment target = this.target;
    // The first unbind sets target to null, so a second call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etEmail = null;
    target.textInputLayoutEmail = null;
    target.tvResetPassword = null;

    view2131230827.setOnClickListener(null);
    view2131230827 = null;
    view2131230978.setOnClickListener(null);
    view2131230978 = null;
  }
}
