/*
 * Shows the user's points with a title and description formatted from the user's LevelProgress and
 * the widget parameters. onBind sets the raw title first, then showPoints overwrites the title and
 * description and writes the point count.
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

public class LoyaltyPointWidget extends LoyaltyWidgetViewHolder {

    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.description)
    TextView descriptionTextView;
    @BindView(R.id.point)
    TextView pointTextView;

    public LoyaltyPointWidget(View itemView, LoyaltyViewModel viewModel) {
        super(itemView, viewModel);
    }

    @Override
    protected void onBind(LoyaltyWidget widget) {
        titleTextView.setText(widget.getTitle());
        showPoints(model.getUserProgress());
    }

    private void showPoints(UserProgress userProgress) {
        LevelProgress levelProgress = userProgress.getLevel();
        // Without level progress, the raw title stays, and the description and points views keep
        // their earlier text.
        if (levelProgress != null) {
            titleTextView.setText(levelProgress.format(widget.getTitle(), widget.getParameters()));
            descriptionTextView.setText(levelProgress.format(widget.getDescription(), widget.getParameters()));
            pointTextView.setText(String.valueOf(levelProgress.getPoints()));
        }
    }
}
