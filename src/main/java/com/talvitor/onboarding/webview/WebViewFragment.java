package com.talvitor.onboarding.webview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvitor.R;
import com.talvitor.base.BaseFragment;

/**
 * Shows a web page, such as the terms and conditions or the privacy policy, inside the app.
 */
public class WebViewFragment extends BaseFragment {

    private static final String URL = "url";

    public static WebViewFragment getInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        // Keeps taps from reaching the screen beneath.
        rootView.setOnTouchListener((v, event) -> true);
        WebView webView = rootView.findViewById(R.id.web_view);
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(URL));
        return rootView;
    }
}
