/*
 * Shows progress toward the next loyalty level: a title, a description, a progress bar, points
 * against the goal, and a next-level text. onBind sets the raw title, then showNextLevel reads the
 * user's LevelProgress and formats each text with the widget parameters. Whether the next level is
 * reached decides both the description template and the bar value.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selvania.loyalty.model.LevelProgress;
import com.selvania.loyalty.model.LoyaltyViewModel;
import com.selvania.loyalty.model.LoyaltyWidget;
import com.selvania.loyalty.model.UserProgress;

import dk.kvittering.R;

import com.selvania.common.view.ProgressView;

public class LoyaltyNextLevelWidget extends LoyaltyWidgetViewHolder {

    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.description)
    TextView descriptionTextView;
    @BindView(R.id.progress_bar)
    ProgressView progressView;
    @BindView(R.id.next_level)
    TextView nextLevelTextView;
    @BindView(R.id.point)
    TextView pointTextView;
    @BindView(R.id.goal)
    TextView goalTextView;

    public LoyaltyNextLevelWidget(View itemView, LoyaltyViewModel viewModel) {
        super(itemView, viewModel);
    }

    @Override
    protected void onBind(LoyaltyWidget widget) {
        titleTextView.setText(widget.getTitle());

        showNextLevel(model.getUserProgress());
    }

    private void showNextLevel(UserProgress userProgress) {
        LevelProgress levelProgress = userProgress.getLevel();
        // Without level progress, only the raw title is shown, and the other views keep their
        // earlier values.
        if (levelProgress != null) {
            titleTextView.setText(levelProgress.format(widget.getTitle(), widget.getParameters()));
            // When the next level is reached, the bar is forced full at 1. Otherwise it shows the
            // fraction from LevelProgress. A null reached or missing template leaves the
            // description unchanged.
            if (levelProgress.isNextLevelReached()) {
                String nextLevelReached = widget.getNextLevelReached();
                if (nextLevelReached != null) {
                    descriptionTextView.setText(levelProgress.format(nextLevelReached, widget.getParameters()));
                }

                progressView.setProgress(1f);
            } else {
                String nextLevelMissing = widget.getNextLevelMissing();
                if (nextLevelMissing != null) {
                    descriptionTextView.setText(levelProgress.format(nextLevelMissing, widget.getParameters()));
                }

                progressView.setProgress(levelProgress.getProgressFraction());
            }

            pointTextView.setText(String.valueOf(levelProgress.getPoints()));
            // The goal gets a leading slash so it reads after the points. For example, points 40
            // and goal 100 give "40" and "/100".
            String format = String.format("/%s", String.valueOf(levelProgress.getProgressGoal()));
            goalTextView.setText(format);
            String nextLevelDescription = widget.getNextLevelDescription();
            if (nextLevelDescription != null) {
                nextLevelTextView.setText(levelProgress.format(nextLevelDescription, widget.getParameters()));
            }
        }
    }
}
