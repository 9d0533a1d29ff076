/*
 * Shows the change password screen: two password fields with error labels, a back button and a
 * reset button. Clicks go to ChangePasswordPresenter, which validates the text and calls back into
 * the error and clear methods here. The presenter is created once the views are bound in
 * onCreateView and detached in onDestroyView after the bindings are released.
 */
package com.talvitor.homeactivity.changepassword;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvitor.R;
import com.talvitor.base.BaseFragment;
import com.talvitor.utils.ResourceUtils;

public class ChangePasswordFragment extends BaseFragment implements ChangePasswordView {
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.text_input_layout_old_password)
    TextInputLayout textInputLayoutOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.text_input_layout_new_password)
    TextInputLayout textInputLayoutNewPassword;
    /**
     * Holds the bindings from onCreateView so onDestroyView can release the views and click
     * listeners.
     */
    Unbinder unbinder;
    private ChangePasswordPresenter presenter;


    public ChangePasswordFragment() {
    }

    public static ChangePasswordFragment getInstance() {
        return new ChangePasswordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Created after binding, so presenter callbacks find the bound fields already set.
        presenter = new ChangePasswordPresenter(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returns true for every touch, so the root view consumes touches and they do not reach
        // views behind the fragment.
        view.setOnTouchListener((v, event) -> true);
    }



    @OnClick({R.id.iv_back, R.id.tv_reset_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                presenter.onBackClicked();
                break;
            case R.id.tv_reset_password:

                // Raw text is passed unchecked; the presenter trims and validates it, checking the
                // old password before the new one.
                presenter.onResetPasswordClicked(etOldPassword.getText().toString(), etNewPassword.getText().toString());

                break;
        }
    }

    @Override
    public void showOldPasswordEmptyError() {
        textInputLayoutOldPassword.setError(ResourceUtils.getInstance().getString(R.string.txt_password_empty_error));
    }

    @Override
    public void showNewPasswordEmptyError() {
        textInputLayoutNewPassword.setError(ResourceUtils.getInstance().getString(R.string.txt_password_empty_error));
    }

    @Override
    public void showPasswordMismatchError() {
        // Shown as a toast rather than under a field.
        showToastLong(ResourceUtils.getInstance().getString(R.string.txt_password_mismatch));
    }

    @Override
    public void clearPreviousErrors() {
        // setError(null) removes the label, so errors from the last attempt do not stay when the
        // presenter reports a new one.
        textInputLayoutOldPassword.setError(null);
        textInputLayoutNewPassword.setError(null);
    }

    @Override
    public void showSmallOldPasswordError() {
        textInputLayoutOldPassword.setError(ResourceUtils.getInstance().getString(R.string.password_smaller_error));

    }

    @Override
    public void showSmallNewPasswordError() {
        textInputLayoutNewPassword.setError(ResourceUtils.getInstance().getString(R.string.password_smaller_error));

    }

    @Override
    public void onDestroyView() {
        // Bindings are released first, then the presenter is detached; after this the bound fields
        // are null, so no view callback may use them.
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

}
