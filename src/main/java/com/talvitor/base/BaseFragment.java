/*
 * Implements the view calls that presenters make. The toast, dialog, keyboard and back-stack calls
 * do nothing while getActivity() is null. Errors become long toasts built from string resources.
 * An auth failure also hands the host activity the logout path, when it implements
 * ProfileFragment.ProfileHost. Each fragment keeps one progress dialog, which is dismissed when
 * its view is destroyed.
 */
package com.talvitor.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.talvitor.R;
import com.talvitor.homeactivity.profile.ProfileFragment;
import com.talvitor.utils.AppUtils;

/**
 * Gives every screen its toasts, progress dialog, keyboard, back stack pop and error messages.
 */
public class BaseFragment extends Fragment implements BaseView {

    /**
     * Created on the first showProgressDialog and reused after that. It is not cancelable, so
     * within this class only hideProgressDialog closes it.
     */
    private ProgressDialog progressDialog;

    @Override
    public void showToastLong(CharSequence message) {
        if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showToastShort(CharSequence message) {
        if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressDialog() {
        // Without an activity there is no window to show the dialog in, so the call is dropped.
        if (getActivity() == null) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden, so it can follow
        // every response.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void hideKeyboard() {
        if (getActivity() != null) AppUtils.hideKeyboard(getActivity());
    }

    @Override
    public void popFragment() {
        if (getActivity() != null) getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void showNetworkError() {
        showToastLong(getString(R.string.network_error));
    }

    @Override
    public void showAuthFailedError() {
        showToastLong(getString(R.string.session_expired));
        // The login is already cleared: the user is left where a logout leaves them.
        if (getActivity() instanceof ProfileFragment.ProfileHost)
            ((ProfileFragment.ProfileHost) getActivity()).onLogoutSuccess();
    }

    @Override
    public void showUnknownRetrofitError() {
        showToastLong(getString(R.string.something_went_wrong));
    }

    /**
     * Dismissing the dialog first keeps it from outliving the fragment's view.
     */
    @Override
    public void onDestroyView() {
        hideProgressDialog();
        super.onDestroyView();
    }
}
