/*
 * Shows progress toward a campaign reward: a title, a description, a progress bar, points against
 * the goal, and an info button. onBind sets the title and the info button, then calls
 * showProgress. showProgress resets the texts and, when the user has progress for the widget's
 * campaign, fills the goal placeholder, the bar and the numbers.
 */
package com.selvania.loyalty.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.selvania.loyalty.model.CouponProgress;
import com.selvania.loyalty.model.LoyaltyViewModel;
import com.selvania.loyalty.model.LoyaltyWidget;
import com.selvania.loyalty.model.UserProgress;

import dk.kvittering.R;

import java.util.Locale;

import com.selvania.common.view.ProgressView;

public class LoyaltyRewardWidget extends LoyaltyWidgetViewHolder {

    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.description)
    TextView descriptionTextView;
    @BindView(R.id.progress_bar)
    ProgressView progressView;
    @BindView(R.id.point)
    TextView pointTextView;
    @BindView(R.id.goal)
    TextView goalTextView;
    @BindView(R.id.info)
    ImageButton infoButton;

    public LoyaltyRewardWidget(View itemView, LoyaltyViewModel viewModel) {
        super(itemView, viewModel);
    }

    @Override
    protected void onBind(LoyaltyWidget widget) {
        titleTextView.setText(widget.getTitle());
        // The info button is hidden when the widget has no details, and a tap on it opens the
        // campaign details through the view model.
        infoButton.setVisibility(widget.getDetails().isEmpty() ? View.GONE : View.VISIBLE);
        infoButton.setOnClickListener((btn) -> onInfoClicked(widget, btn));

        showProgress(model.getUserProgress());
    }

    // Fills the goal amount placeholder in the given text
    private String replaceGoal(CouponProgress progress, String formatted) {
        // A null text is returned as null. Otherwise every occurrence of the placeholder is
        // replaced with the goal amount, formatted for the default locale.
        if (formatted != null) {
            return formatted.replace("{{progressGoalFormattedAsAmount}}", progress.getProgressGoalFormattedAsAmount(Locale.getDefault()));
        }

        return formatted;
    }

    private void onInfoClicked(LoyaltyWidget widget, View view) {
        model.getOpenCampaignDetailsListener().openDetails(widget);
    }

    private void showProgress(UserProgress userProgress) {
        CouponProgress progress = userProgress.getCouponProgress(widget.getCampaignCode());
        titleTextView.setText(widget.getTitle());
        descriptionTextView.setText(widget.getDescription());
        // The texts and points are reset first, so a recycled row without progress shows the raw
        // texts and 0 rather than another campaign's values. The bar and goal are not reset here.
        pointTextView.setText("0");

        if (progress != null) {
            // Placeholders are filled in the text just set above. Then points and goal are
            // written, for example points 3 and goal 10 show "3" and "/10".
            titleTextView.setText(replaceGoal(progress, titleTextView.getText().toString()));
            descriptionTextView.setText(replaceGoal(progress, descriptionTextView.getText().toString()));
            progressView.setProgress(progress.getProgressFraction());
            pointTextView.setText(String.valueOf(progress.getProgress()));
            String format = String.format("/%s", String.valueOf(progress.getProgressGoal()));
            goalTextView.setText(format);
        }
    }
}
