package com.melmebex.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * A WebView that loads the argument "extra_url", or shows the HTML text "extra_data" when there is
 * no url, and titles its screen with Intent.EXTRA_TITLE. Tablet form of TBWebViewActivity; its
 * arguments carry the same keys as that activity's extras.
 */
public class WebViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        Bundle args = getArguments();
        if (!TextUtils.isEmpty(args.getString("extra_url"))) {
            webView.loadUrl(args.getString("extra_url"));
        } else {
            webView.loadDataWithBaseURL(null, args.getString("extra_data"), "text/html", "utf-8", null);
        }
        getActivity().setTitle(args.getString(Intent.EXTRA_TITLE));
        return webView;
    }
}
