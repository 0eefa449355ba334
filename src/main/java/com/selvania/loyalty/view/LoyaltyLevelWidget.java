/*
 * Shows the user's loyalty level as a title, a description and a level name. onBind first sets the
 * raw title. showLevel then replaces the title and description with versions formatted by the
 * user's LevelProgress using the widget parameters, and sets the level name.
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

public class LoyaltyLevelWidget extends LoyaltyWidgetViewHolder {

    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.description)
    TextView descriptionTextView;
    @BindView(R.id.level)
    TextView levelTextView;

    public LoyaltyLevelWidget(View itemView, LoyaltyViewModel viewModel) {
        super(itemView, viewModel);
    }

    @Override
    protected void onBind(LoyaltyWidget widget) {
        titleTextView.setText(widget.getTitle());

        showLevel(model.getUserProgress());
    }

    private void showLevel(UserProgress userProgress) {
        LevelProgress levelProgress = userProgress.getLevel();
        // Without level progress, only the raw title is set, and the description and level views
        // keep whatever text they had before.
        if (levelProgress != null) {
            titleTextView.setText(levelProgress.format(widget.getTitle(), widget.getParameters()));
            descriptionTextView.setText(levelProgress.format(widget.getDescription(), widget.getParameters()));
            levelTextView.setText(levelProgress.getLevelName(widget.getParameters()));
        }
    }
}
