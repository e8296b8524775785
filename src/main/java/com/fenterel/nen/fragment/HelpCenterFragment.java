/*
 * Shows the help page in a web view, with the SDK version label above it. onCreateView inflates
 * the layout, creates the cookie sync manager and then builds the web view, which sends the device
 * id as a cookie when one is known. The web view stays out of the layout until a page finishes
 * loading; the client then swaps it into the container and hides the progress bar. Cookie syncing
 * runs only while the fragment is resumed.
 */
package com.fenterel.nen.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenterel.pay.ResourceIds;
import com.fenterel.nen.utils.AppInfo;
import com.fenterel.base.view.NonLeakingWebView;

public class HelpCenterFragment extends Fragment {

    private FrameLayout webContainer;
    private ProgressBar progressBar;
    private View rootView;
    private WebView webView;
    private CookieSyncManager cookieSyncManager;

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        ((TextView) rootView.findViewById(ResourceIds.Ids.version_code)).setText("v" + AppInfo.getSdkVersion());
        webView = new NonLeakingWebView(getActivity());
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        progressBar = (ProgressBar) rootView.findViewById(ResourceIds.Ids.loading);
        webContainer = (FrameLayout) rootView.findViewById(ResourceIds.Ids.webview_container);

        // Configure the webview
        WebSettings webSettings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // setDisplayZoomControls exists only from Honeycomb, so older versions keep the on-screen
        // zoom buttons that built-in zoom turns on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }

        webView.setWebViewClient(new HelpCenterWebViewClient());

        Uri uri  = Uri.parse("https://www.help-center.example/help.html");

        String key = "sds_udid";
        String did = AppInfo.getDeviceId();
        // The cookie is set only when a device id is known and the parsed page host passes the
        // check; for a device id "abc123" the cookie string is "sds_udid=abc123; Secure". sync()
        // flushes it before loadUrl, and CookieSyncManager.getInstance() works here only because
        // onCreateView created the instance first.
        if (!TextUtils.isEmpty(did) && uri.getHost().contains("help-center.example")) {
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setCookie("https://www.help-center.example/help.html", key + "=" + did + "; Secure");
            CookieSyncManager.getInstance().sync();
        }
        webView.loadUrl("https://www.help-center.example/help.html");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.Layouts.sds_help_center, container, false);
        // Must run before initWebView, which calls CookieSyncManager.getInstance() and would fail
        // if no instance existed yet.
        cookieSyncManager = CookieSyncManager.createInstance(getActivity().getApplicationContext());
        initWebView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        cookieSyncManager.startSync();
    }

    @Override
    public void onPause() {
        cookieSyncManager.stopSync();
        super.onPause();
    }

    /**
     * Webview client extended to provide progressbar hooks
     */
    private class HelpCenterWebViewClient extends WebViewClient {
        @TargetApi(Build.VERSION_CODES.FROYO)
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling rejects the page on any certificate error instead of proceeding.
            handler.cancel();
        }

        /**
         * Every link opens in this same web view, and returning true tells the web view the URL
         * was handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            progressBar.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Runs after every page load, so the container is emptied each time; without
         * removeAllViews the second addView would throw, because the web view would already have a
         * parent.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.INVISIBLE);
            webContainer.removeAllViews();
            webContainer.addView(webView);
            super.onPageFinished(view, url);
        }
    }
}
