package com.fenterel.killua.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenterel.killua.R;

/**
 * Shows the page named by the "url" argument, passing the "version" and "udid" arguments as query
 * parameters.
 */
public class WebViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_web_view, container, false);
        Bundle args = getArguments();
        String url = args.getString("url");
        // WebViewActivity finishes on an empty url but still adds this fragment: nothing to load.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(Uri.parse(url).buildUpon()
                    .appendQueryParameter("version", args.getString("version"))
                    .appendQueryParameter("udid", args.getString("udid"))
                    .build().toString());
        }
        return webView;
    }
}
