/*
 * Opens the "url" extra in WebViewFragment as the window content, passing the URL, an app version
 * string and the device id as arguments.
 */
package com.fenterel.killua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fenterel.base.utils.AppInfo;
import com.fenterel.base.utils.DeviceUtils;
import com.fenterel.killua.fragment.WebViewFragment;

public class WebViewActivity extends KilluaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // With no URL there is nothing to show, so the activity closes.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        Bundle extra = new Bundle();
        extra.putString("url", url);
        // For version name N and code C this gives "k.vN.C".
        extra.putString("version", "k.v" + AppInfo.getVersionName(this)
                + "." + AppInfo.getVersionCode(this));
        extra.putString("udid", DeviceUtils.getDeviceId(this));

        Fragment fragment = WebViewFragment.instantiate(this,
                WebViewFragment.class.getName(), extra);

        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commit();
    }
}
