/*
 * Shows the front of a coupon: program logo, validity text, the widget's title and description,
 * and a redeem button shown only for redeemable widgets. newInstance packs the program, widget and
 * coupon into arguments, onCreate reads them back, and onCreateView fills the bound views. Tapping
 * redeem asks the hosting LoyaltyCouponActivity to flip to the redeem screen.
 */
package com.selvania.loyalty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.selvania.common.AppSettings;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.loyalty.activity.LoyaltyCouponActivity;
import com.selvania.loyalty.model.LoyaltyCoupon;
import com.selvania.loyalty.model.LoyaltyProgram;
import com.selvania.loyalty.model.LoyaltyWidget;

import dk.kvittering.R;

public class LoyaltyCouponFragment extends BaseFragment {
    @BindView(R.id.logo)
    ImageView logoImageView;
    @BindView(R.id.validity)
    TextView validityTextView;
    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.description)
    TextView descriptionTextView;
    @BindView(R.id.button_redeem)
    Button redeemButton;
    private LoyaltyProgram program;
    private LoyaltyWidget widget;
    private LoyaltyCoupon coupon;

    /**
     * Uses the same keys the activity reads from its intent, so the same three objects travel from
     * the intent into the fragment.
     */
    public static LoyaltyCouponFragment newInstance(final LoyaltyProgram program, final LoyaltyWidget widget, final LoyaltyCoupon coupon) {
        final LoyaltyCouponFragment fragment = new LoyaltyCouponFragment();
        final Bundle args = new Bundle();
        args.putSerializable("PARAM_PROGRAM", program);
        args.putSerializable("PARAM_WIDGET", widget);
        args.putSerializable("PARAM_COUPON", coupon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView dereferences all three fields, so the fragment has to be created through
        // newInstance with non-null values.
        if (getArguments() != null) {
            program = (LoyaltyProgram) getArguments().getSerializable("PARAM_PROGRAM");
            widget = (LoyaltyWidget) getArguments().getSerializable("PARAM_WIDGET");
            coupon = (LoyaltyCoupon) getArguments().getSerializable("PARAM_COUPON");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_loyalty_coupon, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Builds the logo URL from the program's logo resource id through the current environment.
        final String imagePath = AppSettings.getInstance().getEnvironment().getResourceUrl(program.getLogoResourceId());
        // The diamond drawable shows until the image arrives; fit and centerInside scale the image
        // to the view bounds without cropping.
        Picasso.get().load(imagePath).placeholder(R.drawable.loyalty_diamond).fit().centerInside().into(logoImageView);
        // Building the validity text needs a Context, so the inflated view's context is used.
        validityTextView.setText(coupon.getValidityString(view.getContext()));
        titleTextView.setText(widget.getTitle());
        descriptionTextView.setText(widget.getDescription());
        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        redeemButton.setVisibility((!widget.isRedeemable()) ? View.GONE : View.VISIBLE);
        return view;
    }

    @OnClick(R.id.button_redeem)
    void startRedeem() {
        // Under any other host activity the tap does nothing.
        if (getActivity() instanceof LoyaltyCouponActivity) {
            ((LoyaltyCouponActivity) getActivity()).showRedeemScreen();
        }
    }
}
