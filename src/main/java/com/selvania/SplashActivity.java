/*
 * Startup screen that copies the optional "testRunner" launch extra into the application object,
 * then moves on to WelcomeActivity and finishes.
 */
package com.selvania;

import android.os.Bundle;

import app.base.SessionActivity;
import com.selvania.common.SelvaniaApplication;

public class SplashActivity extends SessionActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        applyTestRunnerFlag(bundle);
        navigateTo(WelcomeActivity.class);
        finish();
    }

    private void applyTestRunnerFlag(Bundle bundle) {
        // Without extras the application's flag is left untouched. An absent extra reads as false.
        if (bundle != null) {
            boolean isTest = bundle.getBoolean("testRunner", false);
            ((SelvaniaApplication) getApplication()).setTestRunner(isTest);
        }
    }
}
