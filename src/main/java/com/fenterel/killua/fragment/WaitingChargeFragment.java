/*
 * Shows the waiting-charge layout, with its feedback button handled by FeedbackClickListener. When
 * a page name is set, it reports page start on resume and page end on pause to the analytics
 * agent.
 */
package com.fenterel.killua.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.killua.R;
import com.umeng.analytics.MobclickAgent;

/**
 * "Coming soon" page of the services not sold yet, with a feedback button. The page name, when
 * set, names the page for analytics.
 */
public class WaitingChargeFragment extends Fragment {
    /**
     * Set by the host; null or empty turns off the page events.
     */
    private String pageName;

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waiting_charge, container, false);
        view.findViewById(R.id.feedback).setOnClickListener(new FeedbackClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end are tested on the same condition, so each start pairs with an end unless
        // pageName changes between resume and pause.
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
        }
    }
}
