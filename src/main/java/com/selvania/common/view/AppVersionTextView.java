/*
 * Text view that shows the app version from AppSettings. Each click switches between that version
 * alone and a longer text that adds a number and, on a second line, the environment name.
 */
package com.selvania.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.selvania.common.AppSettings;

public class AppVersionTextView extends AppCompatTextView {

    private boolean showDetails;

    public AppVersionTextView(Context context) {
        super(context);
        setupVersionText();
    }

    public AppVersionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupVersionText();
    }

    public AppVersionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupVersionText();
    }

    /**
     * Every constructor calls this, so the text and click listener are set whether the view is
     * built in code or inflated from XML.
     */
    private void setupVersionText() {
        AppSettings appInfo = AppSettings.getInstance();
        setText(appInfo.getAppVersion());
        // A click toggles between the plain version and the version with build number and environment
        setOnClickListener((view) -> {
            AppSettings info = AppSettings.getInstance();
            String version = info.getAppVersion();
            // showDetails starts false, so the first click shows the long text and sets it to
            // true, and the second click restores the plain version. Settings are read again on
            // every click.
            setText(showDetails ? version : version + " (34900) \n" + info.getEnvironment().getName());
            showDetails = !showDetails;
        });
    }
}
