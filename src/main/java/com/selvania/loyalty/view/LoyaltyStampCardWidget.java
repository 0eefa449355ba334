/*
 * Shows a stamp-card campaign as a title, a description, an optional info button and a grid of
 * stamp icons. The holder's bind stores the widget first, and onBind then reads it back through
 * the inherited field when it looks up this campaign's coupon progress in the model's user
 * progress. Each refresh clears the stamp container and inflates one row layout per five stamps of
 * the goal. Stamps up to the current progress are drawn on, the rest of the goal are drawn off,
 * and the unused slots in the last row are kept invisible so the row still spans its full width.
 */
package com.selvania.loyalty.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.selvania.loyalty.model.CouponProgress;
import com.selvania.loyalty.model.LoyaltyViewModel;
import com.selvania.loyalty.model.LoyaltyWidget;
import com.selvania.loyalty.model.UserProgress;

import dk.kvittering.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LoyaltyStampCardWidget extends LoyaltyWidgetViewHolder {

  @BindView(R.id.title)
  TextView titleTextView;
  @BindView(R.id.description)
  TextView descriptionTextView;
  @BindView(R.id.stamp_container)
  LinearLayout stampViewContainer;
  @BindView(R.id.info)
  ImageButton infoButton;

  @BindDimen(R.dimen.stamp_card_icon_padding)
  int stampPadding;

  public LoyaltyStampCardWidget(View itemView, LoyaltyViewModel model) {
    super(itemView, model);
  }

  @Override
  protected void onBind(LoyaltyWidget widget) {
    titleTextView.setText(widget.getTitle());
    descriptionTextView.setText(widget.getDescription());
    // An empty details collection hides the button, so no details screen can be opened for this
    // campaign.
    infoButton.setVisibility(widget.getDetails().isEmpty() ? View.GONE : View.VISIBLE);
    infoButton.setOnClickListener(view -> openDetails(widget, view));
    // refreshStamps reads the inherited widget field rather than the parameter, which works
    // because the base bind assigns it before calling onBind.
    refreshStamps(model.getUserProgress());
  }

  private void openDetails(LoyaltyWidget widget, View view) {
    model.getOpenCampaignDetailsListener().openDetails(widget);
  }

  private void refreshStamps(UserProgress userProgress) {
    // A null result means the user has no progress for this campaign code, and the container is
    // then left empty.
    final CouponProgress couponProgress = userProgress.getCouponProgress(widget.getCampaignCode());

    // remove existing stamp lines
    stampViewContainer.removeAllViews();

    // add new ones if there is progress for this campaign
    if (couponProgress != null) {
      LayoutInflater inflater = (LayoutInflater) stampViewContainer.getContext()
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      addStampLines(couponProgress, stampViewContainer, inflater);
    }
  }

  private void addStampLines(CouponProgress couponProgress, LinearLayout container, LayoutInflater inflater) {
    // The row layout must hold ImageViews tagged stamp_0 to stamp_4, which matches this count;
    // findViewWithTag returns null for a missing tag.
    final int stampsPerLine = 5;
    int progressGoalCount = couponProgress.getProgressGoal();
    int progressCount = couponProgress.getProgress();
    // Rounding up gives one partial row for any remainder: a goal of 7 yields 7/5 = 1.4, rounded
    // to 2 rows, and a goal of 0 yields no rows.
    int linesCount = BigDecimal.valueOf(progressGoalCount).divide(BigDecimal.valueOf(stampsPerLine), RoundingMode.UP).intValue();
    // The array only supplies the row and column counts; its values are never read.
    int[][] stampLines = new int[linesCount][stampsPerLine];
    for (int i = 0; i < stampLines.length; i++) {
      // Inflating with a null parent ignores the row's own layout attributes, which is why
      // explicit layout params are built below.
      LinearLayout line = (LinearLayout) inflater.inflate(R.layout.layout_loyalty_widget_stamp_card_line, null);
      for (int j = 0; j < stampLines[i].length; j++) {
        ImageView stamp = line.findViewWithTag("stamp_" + j);
        // Both counters fall by one for every slot, so with goal 7 and progress 3 the first row
        // shows 3 on and 2 off, and the second row shows 2 off and 3 invisible.
        if (progressGoalCount > 0) {
          stamp.setImageResource(progressCount > 0 ? R.drawable.ic_stamp_on_24dp : R.drawable.ic_stamp_off_24dp);
        } else {
          stamp.setVisibility(View.INVISIBLE);
        }
        progressCount--;
        progressGoalCount--;
      }

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT
      );
      // Only rows after the first get a top margin, so the padding appears between rows and not
      // above the grid.
      layoutParams.setMargins(0, i == 0 ? 0 : stampPadding, 0, 0);
      line.setLayoutParams(layoutParams);
      container.addView(line);
    }
  }
}
