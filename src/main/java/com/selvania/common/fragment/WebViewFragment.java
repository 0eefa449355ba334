/*
 * Shows the URL passed to newInstance in a JavaScript-enabled WebView with a progress bar. The bar
 * is hidden when a page finishes or when the main frame fails, and a main-frame failure also shows
 * the generic error through showError. The view is bound in onCreateView and unbound by
 * BaseFragment.onDestroyView.
 */
package com.selvania.common.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvania.DetailActivity;

import dk.kvittering.R;

import logging.Logger;

public class WebViewFragment extends BaseFragment {

  @BindView(R.id.webview) WebView webView;

  @BindView(R.id.webview_progress) ProgressBar progressBar;

  private String url;

  public static WebViewFragment newInstance(String url) {
    WebViewFragment fragment = new WebViewFragment();

    Bundle args = new Bundle();
    args.putString("PARAM_URL", url);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      // url stays null when no arguments were set.
      url = getArguments().getString("PARAM_URL");
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);

    // Stored in the base field so BaseFragment.onDestroyView unbinds it.
    unbinder = ButterKnife.bind(this, rootView);

    if (requireActivity() instanceof DetailActivity) {
      // Inside DetailActivity this layout's own app bar is hidden.
      rootView.findViewById(R.id.appbar).setVisibility(View.GONE);
    }

    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView webView, String url) {
        // Callbacks can arrive after unbind, when progressBar has been set to null.
        if (progressBar != null) {
          progressBar.setVisibility(View.GONE);
        }
      }

      @Override
      public void onReceivedError(WebView webView, WebResourceRequest req, WebResourceError errResponse) {
        // This overload also fires for failed subresources; only a main-frame failure shows the
        // error. The error is dropped once the view is unbound.
        if (progressBar != null && req.isForMainFrame()) {
          progressBar.setVisibility(View.GONE);
          showError(getString(R.string.error_generic));
        }
      }

    });

    Logger.log("Loading url %s", url);
    webView.loadUrl(url);
    return rootView;
  }

}
