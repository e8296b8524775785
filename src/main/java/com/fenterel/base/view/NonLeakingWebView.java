/*
 * Provides a WebView that is built on the application context rather than the context passed in,
 * so getContext() later returns the application context. Construction installs a client that asks
 * shouldHandleInApp whether each link should leave the view. Calls to loadUrl with a tel: URL open
 * the dialer instead of loading a page. Drawing swallows two exception types so they do not
 * propagate out of onDraw.
 */
package com.fenterel.base.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NonLeakingWebView extends WebView {
    public NonLeakingWebView(Context context) {
        // Each constructor swaps the given context for its application context, which is why every
        // startActivity call below needs FLAG_ACTIVITY_NEW_TASK.
        super(context.getApplicationContext());
        init();
    }

    public NonLeakingWebView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        init();
    }

    public NonLeakingWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors, so every instance gets the same client, password setting
     * and scrollbar style.
     */
    private void init() {
        setWebViewClient(new NonLeakingWebViewClient());
        WebSettings settings = getSettings();
        settings.setSavePassword(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * Hook for subclasses: returning true sends the link to an external ACTION_VIEW activity. The
     * default false keeps every link inside this view.
     */
    protected boolean shouldHandleInApp(String url) {
        return false;
    }

    @Override
    public void loadUrl(String url) {
        // url must not be null, since startsWith would throw; a tel: URL is handed to the dialer
        // and is never loaded.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            // Starting an activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // BadTokenException and IllegalArgumentException from drawing are only printed, so that
        // frame is skipped rather than crashing.
        try {
            super.onDraw(canvas);
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    protected class NonLeakingWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (shouldHandleInApp(url)) {
                // handle link with system browser
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // no activity matches the intent
                    Log.e("NonLeakingWebView",
                            "fail to go to url in NonLeakingWebViewClient.shouldOverrideUrlLoading",
                            ex);
                } catch (RuntimeException ex) {
                    // other fatal exceptions
                    Log.e("NonLeakingWebView",
                            "fail to go to url in NonLeakingWebViewClient.shouldOverrideUrlLoading",
                            ex);
                }
                // True tells the view not to load the URL, even when startActivity failed and
                // nothing opened it.
                return true;
            } else {
                // let this web view to handle this url
                return false;
            }
        }
    }
}
