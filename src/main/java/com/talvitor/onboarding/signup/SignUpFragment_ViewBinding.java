/*
 * Connects SignUpFragment's view fields and click handling to the inflated layout, and undoes that
 * connection on unbind. The constructor finds each required id, casts it to the field's type and
 * assigns it to the target. The three clickable views also get a debouncing listener that forwards
 * to onViewClicked, and they are kept in fields so that unbind can remove those listeners. unbind
 * sets the fragment's fields to null, then the listeners; calling it a second time throws.
 */
package com.talvitor.onboarding.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitor.R;
import com.talvitor.views.FTextView;

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  /**
   * Kept in fields because unbind must clear each listener after it has already set the matching
   * target field to null.
   */
  private View ivBackView;
  private View alreadyHaveAccountView;
  private View signUpView;

  @UiThread
  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    // Throws with the field and method named in the message when the id is missing from the
    // layout, so a layout mismatch shows up at bind time.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // All three clickable views forward to the same onViewClicked, which tells them apart by view
    // id; the debouncing listener drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'rlRoot'", RelativeLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.textInputLayoutName = Utils.findRequiredViewAsType(source, R.id.text_input_layout_name, "field 'textInputLayoutName'", TextInputLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.textInputLayoutPswd = Utils.findRequiredViewAsType(source, R.id.text_input_layout_pswd, "field 'textInputLayoutPswd'", TextInputLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.text_input_layout_email, "field 'textInputLayoutEmail'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_already_have_account, "field 'tvAlreadyHaveAccount' and method 'onViewClicked'");
    target.tvAlreadyHaveAccount = Utils.castView(view, R.id.tv_already_have_account, "field 'tvAlreadyHaveAccount'", FTextView.class);
    alreadyHaveAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_up, "field 'tvSignUp' and method 'onViewClicked'");
    target.tvSignUp = Utils.castView(view, R.id.tv_sign_up, "field 'tvSignUp'", TextView.class);
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTermsConditions = Utils.findRequiredViewAsType(source, R.id.tv_terms_conditions, "field 'tvTermsConditions'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpFragment target = this.target;
    // A null target means this binding was already released, so unbind is valid only once per
    // bind; SignUpFragment calls it once, in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rlRoot = null;
    target.etName = null;
    target.textInputLayoutName = null;
    target.etPassword = null;
    target.textInputLayoutPswd = null;
    target.etEmail = null;
    target.textInputLayoutEmail = null;
    target.tvAlreadyHaveAccount = null;
    target.tvSignUp = null;
    target.tvTermsConditions = null;

    // Removing the listeners drops the references the anonymous listeners hold to the fragment
    // through the captured target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    alreadyHaveAccountView.setOnClickListener(null);
    alreadyHaveAccountView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
  }
}
