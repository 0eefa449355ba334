package com.selvania.features.card.sca

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.binding.ActivitySacBinding
import app.ui2.BaseActivity
import app.ui2.setDebouncedClickListener
import com.selvania.common.AppSettings

/**
 * Loads the SCA url in a web view. The flow ends on either the "accept" or the "decline" url, so
 * these are intercepted to finish the activity with the matching result.
 */
class SCAActivity: BaseActivity() {

    companion object {
        private const val PARAM_URL = "PARAM_URL"

        /**
         * onCreate reads this extra with !!, so every intent that starts this activity has to come
         * from here.
         */
        fun createIntent(context: Context, url: String): Intent {
            val args = Bundle()
            args.putString(PARAM_URL, url)
            val intent = Intent(context, SCAActivity::class.java)
            intent.putExtras(args)

            return intent
        }
    }

    /**
     * Leaving by back gives RESULT_CANCELED, which differs from the decline code, so the caller
     * can tell "backed out" from "declined".
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the layout
        val binding = ActivitySacBinding.inflate(layoutInflater)

        // receive url to load, plus accept and decline urls from AppSettings which are used as
        // stop points
        val url = intent.extras!!.getString(PARAM_URL)!!
        val acceptedUrl = AppSettings.getInstance().getAcceptUrl()
        val declineUrl = AppSettings.getInstance().getDeclinedUrl()

        // create client with "hooks" for success/decline urls
        binding.webView.settings.javaScriptEnabled = true
        // The stop points come from AppSettings, not from the intent, so only the SCA url changes
        // per call.
        binding.webView.webViewClient = ScaWebViewClient(acceptedUrl, this, declineUrl)

        // load target url
        binding.webView.loadUrl(url)

        // The back icon goes through onBackPressed, so it ends with the same cancelled result as
        // the system back.
        binding.ivBack.setDebouncedClickListener(500) {
            onBackPressed()
        }

        setContentView(binding.root)
    }

    /**
     * web client implementation that listens for success/decline urls
     */
    private class ScaWebViewClient(private val acceptUrl: String, private val activity: SCAActivity,
                                   private val declineUrl: String): WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // check if url is success or decline, set the appropriate result status and finish the
            // activity indicating required work/status
            if (url?.contains(acceptUrl) == true) {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
                // Returning true means the web view never loads the stop-point page itself.
                return true
            }

            if (url?.contains(declineUrl) == true) {
                // -2 differs from RESULT_OK (-1) and RESULT_CANCELED (0).
                activity.setResult(-2)
                activity.finish()
                return true
            }

            // Any other url is left for the web view to load as usual.
            return false
        }
    }
}
