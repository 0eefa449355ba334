/*
 * Shows the back of a coupon with redeem and cancel buttons and a progress bar. Redeem opens a
 * yes/no dialog; confirming calls the loyalty service's redeemCoupon and adds the subscription to
 * the fragment's disposables. On a successful result the activity finishes with a result code,
 * otherwise a generic error is shown; cancel asks LoyaltyCouponActivity to flip back. onShow hides
 * the loader and onHide shows it.
 */
package com.selvania.loyalty.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvania.api.model.ApiResult;
import com.selvania.common.fragment.BaseFragment;
import com.selvania.loyalty.activity.LoyaltyCouponActivity;
import com.selvania.loyalty.model.LoyaltyCoupon;
import com.selvania.loyalty.model.LoyaltyProgram;
import com.selvania.loyalty.model.LoyaltyWidget;

import io.reactivex.disposables.Disposable;

import dk.kvittering.R;

import app.api.ApiSubscriber;

import app.common.SchedulerTransformer;

import app.base.Updatable;

import services.LoyaltyService;

public class LoyaltyCouponRedeemFragment extends BaseFragment implements Updatable {
    @BindView(R.id.redeem_progress)
    ProgressBar loader;
    private LoyaltyProgram program;
    private LoyaltyCoupon coupon;

    /**
     * Stores the widget in the arguments too, but onCreate reads back only the program and the
     * coupon.
     */
    public static LoyaltyCouponRedeemFragment newInstance(final LoyaltyProgram program, final LoyaltyWidget widget, final LoyaltyCoupon coupon) {
        final LoyaltyCouponRedeemFragment fragment = new LoyaltyCouponRedeemFragment();
        final Bundle args = new Bundle();
        args.putSerializable("PARAM_PROGRAM", program);
        args.putSerializable("PARAM_WIDGET", widget);
        args.putSerializable("PARAM_COUPON", coupon);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs when the redeem call is subscribed; the disposable passed in is not used.
     */
    private void onRedeemSubscribed(Disposable disposable) {
        resetHost();
    }

    private void onRedeemConfirmed(final DialogInterface dialog, final int which) {
        // compose applies the shared scheduler setup; resetHost runs on subscribe, and doFinally
        // runs refreshHost after success, error or disposal alike.
        disposables.add(LoyaltyService.getInstance().redeemCoupon(program, coupon).compose(SchedulerTransformer.applySchedulers()).doOnSubscribe(this::onRedeemSubscribed).doFinally(this::refreshHost).subscribeWith(new ApiSubscriber<ApiResult>() {
            @Override
            protected void handleResult(final ApiResult data) {
                // On success the activity is given result 565 and closes, which passes that code
                // back to whatever started it.
                if (data.isSuccessful()) {
                    LoyaltyCouponRedeemFragment.this.getActivity().setResult(565);
                    LoyaltyCouponRedeemFragment.this.getActivity().finish();
                } else {
                    // Any unsuccessful result keeps the user on this screen with the generic error
                    // message.
                    LoyaltyCouponRedeemFragment.this.showError(LoyaltyCouponRedeemFragment.this.getString(R.string.error_generic));
                }
            }
        }));
    }

    @OnClick(R.id.button_cancel)
    void cancel() {
        // While the redeem side is showing, showRedeemScreen pops the back stack, so cancel flips
        // back to the coupon.
        if (getActivity() instanceof LoyaltyCouponActivity) {
            ((LoyaltyCouponActivity) getActivity()).showRedeemScreen();
        }
    }

    /**
     * The two Updatable callbacks toggle the loader in opposite ways: onShow hides it and onHide
     * shows it.
     */
    @Override
    public void onShow() {
        loader.setVisibility(View.GONE);
    }

    @Override
    public void onHide() {
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The widget argument is ignored here, since the redeem call needs only the program and
        // the coupon.
        if (getArguments() != null) {
            program = (LoyaltyProgram) getArguments().getSerializable("PARAM_PROGRAM");
            coupon = (LoyaltyCoupon) getArguments().getSerializable("PARAM_COUPON");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_loyalty_coupon_redeem, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.button_redeem)
    void redeem() {
        // The no button has a null listener, so it only dismisses the dialog; only yes leads to
        // onRedeemConfirmed.
        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.loyalty_coupon_redeem_alert_title)).setMessage("TEXT MISSING").setPositiveButton(android.R.string.yes, this::onRedeemConfirmed).setNegativeButton(android.R.string.no, null).show();
    }
}
