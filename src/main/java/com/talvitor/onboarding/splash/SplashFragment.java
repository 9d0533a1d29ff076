/*
 * Shows the splash layout and, three seconds after each resume, asks SplashPresenter which screen
 * comes next; the presenter answers through showHomeScreen or showGetStartedScreen, and both
 * forward to the host activity via SplashHost. Lifecycle order matters: onAttach binds the host,
 * onCreateView builds the Handler, onViewCreated builds the presenter, and only then does onResume
 * post the delayed runnable that uses them, while onStop cancels that post so leaving early
 * triggers no navigation.
 */
package com.talvitor.onboarding.splash;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvitor.R;
import com.talvitor.base.BaseFragment;

public class SplashFragment extends BaseFragment implements SplashView {

    /**
     * Delay in milliseconds, as postDelayed expects, so 3000 gives a three-second wait.
     */
    private final int COUNTER_TIME = 3000;
    SplashHost splashHost;
    private Handler handler;
    private SplashPresenter splashPresenter;
    /**
     * Kept as a single instance so removeCallbacks can find and cancel exactly this post.
     */
    private Runnable nextActivityRunnable = new Runnable() {
        @Override
        public void run() {
            splashPresenter.init();
        }
    };

    public SplashFragment() {
        // Required empty public constructor
    }

    public static SplashFragment getInstance() {
        return new SplashFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Turns a host lacking SplashHost into an IllegalStateException with a clear message
        // instead of a ClassCastException from the cast below.
        if (!(context instanceof SplashHost)) {
            throw new IllegalStateException("Host must implement SplashHost");
        }
        splashHost = (SplashHost) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        initVariables();
        return view;
    }

    private void initVariables() {
        // A Handler built without a Looper uses the calling thread's, here the main thread, so the
        // runnable and the host callbacks run on the UI thread.
        handler = new Handler();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        splashPresenter = new SplashPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume without a stop finds the last post still pending: it starts the wait anew.
        handler.removeCallbacks(nextActivityRunnable);
        handler.postDelayed(nextActivityRunnable, COUNTER_TIME);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(nextActivityRunnable);
    }


    @Override
    public void showHomeScreen() {
        splashHost.gotoHomeScreen();
    }

    @Override
    public void showGetStartedScreen() {
        splashHost.gotoGetStartedScreen();
    }


    /**
     * Interface for the fragment's host activity
     */
    public interface SplashHost {
        void gotoHomeScreen();

        void gotoGetStartedScreen();
    }
}
