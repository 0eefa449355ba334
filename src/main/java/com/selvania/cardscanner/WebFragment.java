package com.selvania.cardscanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

/**
 * Fragment whose whole view is a WebView.
 */
@Keep
public class WebFragment extends Fragment
{
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mWebView = new WebView(inflater.getContext());
        return mWebView;
    }

    @Override
    public void onDestroyView()
    {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    /**
     * The WebView made in onCreateView; null before that and after the view is destroyed.
     */
    public WebView getWebView()
    {
        return mWebView;
    }
}
