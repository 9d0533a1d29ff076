/*
 * Forgot-password screen. It binds its views with ButterKnife, builds a ForgotPasswordPresenter
 * once the view exists, and releases both when the view is destroyed. Clicks on back and reset go
 * straight to the presenter, the reset click with the email as typed. The presenter calls back
 * through the ForgotPasswordView methods to clear or set the error on the email field.
 */
package com.talvitor.onboarding.forgotpassword;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvitor.R;
import com.talvitor.base.BaseFragment;
import com.talvitor.utils.ResourceUtils;

/**
 * Forgot-password screen. It takes the email and hands it to ForgotPasswordPresenter.
 */
public class ForgotPasswordFragment extends BaseFragment implements ForgotPasswordView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.text_input_layout_email)
    TextInputLayout textInputLayoutEmail;
    @BindView(R.id.tv_reset_password)
    TextView tvResetPassword;
    /**
     * Set in onCreateView and released in onDestroyView, so the bound fields can only be used
     * between those two calls.
     */
    Unbinder unbinder;

    private ForgotPasswordPresenter presenter;

    public static ForgotPasswordFragment getInstance() {
        return new ForgotPasswordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps taps on blank areas from reaching the screen beneath.
        view.setOnTouchListener((v, event) -> true);
        // Built here, after ButterKnife has bound the views, so a new presenter comes with each
        // new view of this fragment.
        presenter = new ForgotPasswordPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Paired with the construction in onViewCreated, so each view's lifetime has its own
        // presenter.
        presenter.detachView();
    }

    @OnClick({R.id.iv_back, R.id.tv_reset_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                presenter.onBackClicked();
                break;
            case R.id.tv_reset_password:
                // The text goes through untrimmed and unchecked; the empty or invalid email error
                // appears only when the presenter asks for it.
                presenter.onResetClicked(etEmail.getText().toString());
                break;
        }
    }

    @Override
    public void clearPreviousErrors() {
        // Setting null removes the error text shown under the field.
        textInputLayoutEmail.setError(null);
    }

    @Override
    public void showEmailEmptyError() {
        textInputLayoutEmail.setError(ResourceUtils.getInstance().getString(R.string.empty_email_error));
    }

    @Override
    public void showInvalidEmailError() {
        textInputLayoutEmail.setError(ResourceUtils.getInstance().getString(R.string.invalid_email_error));
    }
}
