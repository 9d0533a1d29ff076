/*
 * Connects the sign-in layout to SignInFragment's fields and click handling. The constructor looks
 * up eight required views, casting each to its field type. It attaches a debouncing click listener
 * to the back icon, the forgot-password text, the create-account text and the sign-in text, each
 * calling the fragment's onViewClicked with the tapped view. Those four views are also kept in
 * this object's fields, because unbind needs them to remove the listeners after it has nulled the
 * fragment's references.
 */
package com.talvitor.onboarding.login;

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
import com.talvitor.views.FTextView;

public class SignInFragment_ViewBinding implements Unbinder {
  private SignInFragment target;

  private View view2131230827;

  private View view2131230970;

  private View view2131230974;

  private View view2131230981;

  /**
   * Must run on the UI thread, and source must be the inflated sign-in layout containing every id
   * looked up below.
   */
  @UiThread
  public SignInFragment_ViewBinding(final SignInFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131230827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two text fields and their TextInputLayout wrappers take no clicks, so they are only
    // assigned to the fragment.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.textInputLayoutName = Utils.findRequiredViewAsType(source, R.id.text_input_layout_name, "field 'textInputLayoutName'", TextInputLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.textInputLayoutPswd = Utils.findRequiredViewAsType(source, R.id.text_input_layout_pswd, "field 'textInputLayoutPswd'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "field 'tvForgotPassword' and method 'onViewClicked'");
    // castView checks the found view against FTextView and fails if the layout holds another type.
    target.tvForgotPassword = Utils.castView(view, R.id.tv_forgot_password, "field 'tvForgotPassword'", FTextView.class);
    view2131230970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_need_to_create_account, "field 'tvNeedToCreateAccount' and method 'onViewClicked'");
    target.tvNeedToCreateAccount = Utils.castView(view, R.id.tv_need_to_create_account, "field 'tvNeedToCreateAccount'", FTextView.class);
    view2131230974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'tvSignIn' and method 'onViewClicked'");
    target.tvSignIn = Utils.castView(view, R.id.tv_sign_in, "field 'tvSignIn'", TextView.class);
    view2131230981 = view;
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
    SignInFragment target = this.target;
    // target doubles as the bound flag: the first unbind nulls it, so a second call throws instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etName = null;
    target.textInputLayoutName = null;
    target.etPassword = null;
    target.textInputLayoutPswd = null;
    target.tvForgotPassword = null;
    target.tvNeedToCreateAccount = null;
    target.tvSignIn = null;

    // Listeners are removed through the kept views because the fragment's own fields were nulled
    // just above.
    view2131230827.setOnClickListener(null);
    view2131230827 = null;
    view2131230970.setOnClickListener(null);
    view2131230970 = null;
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
    view2131230981.setOnClickListener(null);
    view2131230981 = null;
  }
}
