package com.fenterel.killua.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.killua.R;
import com.fenterel.killua.activity.KilluaActivity;
import com.fenterel.killua.activity.WebViewActivity;
import com.fenterel.killua.net.model.ProductCatalog;
import com.fenterel.killua.view.MainGuideView;
import com.fenterel.killua.view.QueryResultView;
import com.fenterel.nen.dialog.LoadingPopup;

/**
 * Query tab: the guide until a card has been read, then the result of the latest scan. Each scan
 * shows a loading popup that ends with success or the error text.
 */
public class QueryFragment extends Fragment implements KilluaActivity.ResultListener,
        MainGuideView.OnHelpCenterClickListener {

    private MainGuideView guideView;
    private QueryResultView resultView;
    private LoadingPopup loadingPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_query, container, false);
        guideView = (MainGuideView) view.findViewById(R.id.guide_view);
        resultView = (QueryResultView) view.findViewById(R.id.result_view);
        guideView.setOnClickHelpCenterListener(this);
        ((KilluaActivity) getActivity()).setResultListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        guideView.restart();
    }

    @Override
    public void onResult(ProductCatalog result) {
        guideView.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
        resultView.showResult(result);
    }

    @Override
    public void onHelpCenterClick() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", ShoppingFragment.HELP_CENTER_URL);
        startActivity(intent);
    }

    public void showLoading() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
        loadingPopup = new LoadingPopup.Builder(getActivity())
                .setTitle(R.string.querying_tips)
                .setLoadingText(R.string.querying_loading)
                .create();
        loadingPopup.show();
    }

    /**
     * showLoading must have run first. The popup shows the outcome, then closes and calls back.
     */
    public void setLoadingListener(boolean ok, LoadingPopup.FinishCallback callback) {
        loadingPopup.setLoadingText(getString(ok ? R.string.querying_success : R.string.querying_failed));
        loadingPopup.setLoadingResultThen(ok, callback);
    }

    /**
     * showLoading must have run first. The popup keeps the error until it is closed.
     */
    public void showError(String msg) {
        loadingPopup.setText(msg);
        loadingPopup.setLoadingText(getString(R.string.querying_failed));
        loadingPopup.setLoadingResult(false);
        loadingPopup.setOnCloseListener(new ErrorCloseCallback());
    }

    static class ErrorCloseCallback implements LoadingPopup.FinishCallback {
        @Override
        public void onFinish() {
        }
    }
}
