/*
 * Shows the get-started screen and hands its two choices to the hosting activity. The get-started
 * text leads to the home screen. The already-have-an-account text leads to sign-in, tagged with a
 * value saying this screen asked for it. The activity is captured as the host on attach and must
 * implement GetStartedFragmentHost. View bindings are created in onCreateView and released in
 * onDestroyView.
 */
package com.talvitor.onboarding.getstartedscreen;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvitor.R;
import com.talvitor.base.BaseFragment;
import com.talvitor.utils.Constants;

public class GetStartedFragment extends BaseFragment
{
    @BindView(R.id.tv_get_started)
    TextView tvGetStarted;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_already_have_account)
    TextView tvAlreadyHaveAccount;
    Unbinder unbinder;

    private GetStartedFragmentHost getStartedFragmentHost;

    public static GetStartedFragment getInstance()
    {
        return new GetStartedFragment();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast throws ClassCastException at attach time if the activity does not implement
        // GetStartedFragmentHost.
        getStartedFragmentHost = (GetStartedFragmentHost) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_get_started, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views; onDestroyView relies
        // on this having run.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_already_have_account,R.id.tv_get_started})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_already_have_account:
                // Passes the GET_STARTED value of LOGIN_CALLED_BY so the host can tell which
                // screen asked for sign-in.
                getStartedFragmentHost.goToSignInScreen(Constants.LOGIN_CALLED_BY.GET_STARTED);
                break;

            case R.id.tv_get_started:
                getStartedFragmentHost.goToHomeScreen();
                break;
        }
    }

    /* Host that handles navigation away from this screen */
    public interface GetStartedFragmentHost
    {
        void goToHomeScreen();

        void goToSignInScreen(int called_by);
    }
}
