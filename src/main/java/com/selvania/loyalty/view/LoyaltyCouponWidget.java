/*
 * Lists the coupons issued to the user for this widget's campaign, one inflated row per coupon.
 * onBind passes the model's user progress and program to showCoupons. showCoupons clears the
 * container, looks up the campaign's CouponProgress by the widget's campaign code, and adds one
 * row per issued coupon through addCouponView and bindCoupon. Each row shows the program logo, the
 * widget title and the coupon's validity text, and reports taps through listeners taken from the
 * view model.
 */
package com.selvania.loyalty.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.selvania.common.AppSettings;
import com.selvania.loyalty.model.CouponProgress;
import com.selvania.loyalty.model.LoyaltyCoupon;
import com.selvania.loyalty.model.LoyaltyProgram;
import com.selvania.loyalty.model.LoyaltyViewModel;
import com.selvania.loyalty.model.LoyaltyWidget;
import com.selvania.loyalty.model.UserProgress;

import dk.kvittering.R;

public class LoyaltyCouponWidget extends LoyaltyWidgetViewHolder {

    @BindView(R.id.coupon_container)
    LinearLayout couponContainer;

    public LoyaltyCouponWidget(View itemView, LoyaltyViewModel viewModel) {
        super(itemView, viewModel);
    }

    @Override
    protected void onBind(LoyaltyWidget widget) {
        showCoupons(model.getUserProgress(), model.getProgram());
    }

    private void addCouponView(LoyaltyCoupon coupon, LoyaltyProgram program, LayoutInflater vi) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.setMargins(0, 0, 0, 0);

        View view = vi.inflate(R.layout.layout_loyalty_coupon, null);
        view.setLayoutParams(lp);

        bindCoupon(view, coupon, program);
        couponContainer.addView(view, lp);
    }

    /**
     * Both click handlers read the inherited widget field when the tap happens, not when the row
     * was built, so they report whichever widget the holder has at click time.
     */
    private void onCouponClicked(LoyaltyCoupon coupon, View view) {
        model.getOpenCouponListener().openCoupon(widget, coupon);
    }

    private void onInfoClicked(View view) {
        model.getOpenCampaignDetailsListener().openDetails(widget);
    }

    private void showCoupons(UserProgress userProgress, LoyaltyProgram program) {
        couponContainer.removeAllViews();
        // When there is no progress for the campaign, the container stays empty because it was
        // already cleared above.
        CouponProgress progress = userProgress.getCouponProgress(widget.getCampaignCode());

        if (progress != null) {
            final LayoutInflater vi = (LayoutInflater) couponContainer.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            for (LoyaltyCoupon coupon : progress.getIssuedCoupons()) {
                addCouponView(coupon, program, vi);
            }
        }
    }

    private void bindCoupon(View view, LoyaltyCoupon coupon, LoyaltyProgram program) {
        ImageView logoImageView = view.findViewById(R.id.logo);
        TextView titleTextView = view.findViewById(R.id.title);
        TextView validityTextView = view.findViewById(R.id.validity);
        ImageButton infoButton = view.findViewById(R.id.info);

        // Loads the program logo from the environment's resource URL, shows the diamond drawable
        // until the image arrives, and scales the image to fit inside the view.
        Picasso.get()
                .load(AppSettings.getInstance().getEnvironment().getResourceUrl(program.getLogoResourceId()))
                .placeholder(R.drawable.loyalty_diamond)
                .fit()
                .centerInside()
                .into(logoImageView);

        titleTextView.setText(widget.getTitle());
        validityTextView.setText(coupon.getValidityString(view.getContext()));
        view.setOnClickListener((v) -> onCouponClicked(coupon, v));
        // The info button is hidden when the widget has no details. getDetails must not return
        // null, or isEmpty fails.
        infoButton.setVisibility(widget.getDetails().isEmpty() ? View.GONE : View.VISIBLE);
        infoButton.setOnClickListener((v) -> onInfoClicked(v));
    }

}
