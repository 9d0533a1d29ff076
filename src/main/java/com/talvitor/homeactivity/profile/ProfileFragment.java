/*
 * Shows the signed-in user's name and email and offers back, change-password and logout actions.
 * Clicks go to a ProfilePresenter, which calls back through ProfileView, and navigation and logout
 * completion are passed on to the hosting activity through ProfileHost. The host must be set in
 * onAttach, and the views must be bound in onCreateView before the presenter is created and
 * initialised, because init writes the name and email into the bound text views straight away.
 */
package com.talvitor.homeactivity.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvitor.R;
import com.talvitor.base.BaseFragment;
import com.talvitor.utils.DialogUtils;
import com.talvitor.views.FTextView;

public class ProfileFragment extends BaseFragment implements ProfileView {

    @BindView(R.id.tv_account_name)
    FTextView tvAccountName;
    @BindView(R.id.tv_email)
    FTextView tvEmail;
    /**
     * Holds the binding made in onCreateView, and onDestroyView releases it.
     */
    Unbinder unbinder;

    private ProfilePresenter presenter;
    /**
     * Set in onAttach from the attaching context, and used to hand navigation and logout success
     * up to the activity.
     */
    private ProfileHost host;

    public static ProfileFragment getInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast on attach, so a host that does not implement ProfileHost is caught here and
        // not later, at the first click.
        if (!(context instanceof ProfileHost))
            throw new IllegalStateException("host must implement ProfileHost");

        host = (ProfileHost) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding must come before presenter.init(), which at once sets text on tvAccountName and
        // tvEmail.
        unbinder = ButterKnife.bind(this, view);

        presenter = new ProfilePresenter(this);
        presenter.init();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // to stop touch events pass through fragments
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks every touch as consumed, so views beneath this fragment in
                // the same container never receive it.
                return true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields. Detaching the presenter means a logout response
        // that arrives later finds no view, and the presenter's null checks then skip it.
        unbinder.unbind();
        presenter.detachView();
    }

    @OnClick({R.id.iv_back, R.id.rl_account_container, R.id.rl_change_password_container, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                presenter.onBackClicked();
                break;
            // This row has a click binding but no action, so a tap here does nothing.
            case R.id.rl_account_container:
                break;
            case R.id.rl_change_password_container:
                presenter.onChangePasswordClicked();
                break;
            case R.id.tv_logout:
                presenter.onLogoutClicked();
                break;
        }
    }

    @Override
    public void showChangePasswordFragment() {
        host.showChangePasswordFragment();
    }

    @Override
    public void updateUsername(String username) {
        tvAccountName.setText(username);
    }

    @Override
    public void updateEmailId(String emailId) {
        tvEmail.setText(emailId);
    }

    @Override
    public void showLogoutConfirmationDialog() {
        // The positive choice starts the logout through the presenter. The negative choice
        // deliberately does nothing, so the user stays signed in.
        DialogUtils.showLogoutConfirmationDialog(getContext(), new DialogUtils.DialogListener() {
            @Override
            public void onPositiveButtonClickListener() {
                presenter.onLogoutClickConfirm();
            }

            @Override
            public void onNegativeButtonClickListener() {

            }
        });
    }

    @Override
    public void onLogoutSuccess() {
        host.onLogoutSuccess();
    }

    /**
     * Must be implemented by any activity hosting this fragment, or onAttach throws.
     */
    public interface ProfileHost {
        void showChangePasswordFragment();

        void onLogoutSuccess();
    }
}
