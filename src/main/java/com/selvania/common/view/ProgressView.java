/*
 * Bar made of two child layouts whose shares of the width follow a progress value. The children
 * are looked up once inflation finishes, and setProgress then resizes them by layout weight.
 */
package com.selvania.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import dk.kvittering.R;

public class ProgressView extends LinearLayout {

    private LinearLayout progressLayout;
    private LinearLayout missingProgressLayout;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain children with the ids missing_progress and progress.
        // setProgress relies on these fields, which stay null until this method has run.
        missingProgressLayout = (LinearLayout) findViewById(R.id.missing_progress);
        progressLayout = (LinearLayout) findViewById(R.id.progress);
    }

    public void setProgress(float progress) {
        // Both widths are 0, so the weights alone split the space. A progress of 0.25 gives
        // weights 0.25 and 0.75, which is a one-to-three split.
        LayoutParams progressParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, progress);
        progressLayout.setLayoutParams(progressParams);
        LayoutParams missingParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, (float) (1.0 - progress));
        missingProgressLayout.setLayoutParams(missingParams);
    }
}
