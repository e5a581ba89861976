package com.dralatix.qmactivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dralatix.quickstart.configuration.QMComponentKeys;
import com.dralatix.walmart.multi.R;

/**
 * A web page in the qmwebview layout: the page of the "url" argument (the component's url); links
 * open in the same view, and the bar at the top follows the page's loading.
 */
public class QMWebFragment extends QMFragment {

	private WebView mWebView;
	private ProgressBar mProgressBar;

	@Override
	protected int getFragmentLayout() {
		return R.layout.qmwebview;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mWebView = (WebView) mView.findViewById(R.id.qmWebViewWebView);
		mProgressBar = (ProgressBar) mView.findViewById(R.id.progressDownload);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		bindContents();
		styleViews();
	}

	@Override
	protected void bindContents() {
		if (getArguments() != null && getArguments().getString(QMComponentKeys.WebKeys.WEB_URL) != null) {
			mWebView.loadUrl(getArguments().getString(QMComponentKeys.WebKeys.WEB_URL));
		}
	}

	@Override
	protected void styleViews() {
	}
}
