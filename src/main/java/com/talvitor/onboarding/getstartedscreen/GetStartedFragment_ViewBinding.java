/*
 * Binds the get-started layout to GetStartedFragment. The constructor finds the get-started text,
 * the logo and the already-have-an-account text, stores them in the fragment, and sends clicks on
 * both texts to the fragment's onViewClicked. unbind is allowed once: it removes those two click
 * listeners and nulls the fragment's view fields, so the fragment keeps no references to the
 * destroyed view.
 */
package com.talvitor.onboarding.getstartedscreen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvitor.R;

public class GetStartedFragment_ViewBinding implements Unbinder {
  private GetStartedFragment target;

  private View view2131230971;

  private View view2131230959;

  @UiThread
  public GetStartedFragment_ViewBinding(final GetStartedFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_get_started, "field 'tvGetStarted' and method 'onViewClicked'");
    target.tvGetStarted = Utils.castView(view, R.id.tv_get_started, "field 'tvGetStarted'", TextView.class);
    view2131230971 = view;
    // The debouncing listener ignores taps that arrive before the first has been handled, so a
    // quick double tap does not navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logo has no click handler, so only its field is set and no reference is kept for unbind.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_already_have_account, "field 'tvAlreadyHaveAccount' and method 'onViewClicked'");
    target.tvAlreadyHaveAccount = Utils.castView(view, R.id.tv_already_have_account, "field 'tvAlreadyHaveAccount'", TextView.class);
    view2131230959 = view;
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
    GetStartedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGetStarted = null;
    target.ivLogo = null;
    target.tvAlreadyHaveAccount = null;

    view2131230971.setOnClickListener(null);
    view2131230971 = null;
    view2131230959.setOnClickListener(null);
    view2131230959 = null;
  }
}
