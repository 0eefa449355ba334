/*
 * Hosts a loyalty coupon screen that flips between a coupon fragment and a redeem fragment in one
 * container. onCreate reads the program, widget and coupon from the intent extras and, on a fresh
 * start, adds the coupon fragment. showRedeemScreen then either pushes the redeem fragment onto
 * the back stack with flip animations or pops it. The redeemShown flag mirrors whether the back
 * stack holds an entry; the back-stack listener keeps it in step, and after recreation it is
 * restored from the back-stack count.
 */
package com.selvania.loyalty.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvania.loyalty.fragment.LoyaltyCouponFragment;
import com.selvania.loyalty.fragment.LoyaltyCouponRedeemFragment;
import com.selvania.loyalty.model.LoyaltyCoupon;
import com.selvania.loyalty.model.LoyaltyProgram;
import com.selvania.loyalty.model.LoyaltyWidget;

import dk.kvittering.R;

import app.base.SessionActivity;

public class LoyaltyCouponActivity extends SessionActivity implements FragmentManager.OnBackStackChangedListener {
    private LoyaltyProgram program;
    private LoyaltyWidget widget;
    private LoyaltyCoupon coupon;
    /**
     * True while the redeem fragment sits on the back stack; it decides whether showRedeemScreen
     * pushes or pops.
     */
    private boolean redeemShown = false;

    @OnClick(R.id.close)
    void close() {
        finish();
    }

    @Override
    public void onBackStackChanged() {
        // In this class only showRedeemScreen adds to the back stack, so any entry means the
        // redeem side is up: a count of 1 gives true, and a count of 0 after a pop gives false.
        redeemShown = getSupportFragmentManager().getBackStackEntryCount() > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty_coupon);
        ButterKnife.bind(this);
        // Draw the content behind the system bars
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            program = (LoyaltyProgram) extras.getSerializable("PARAM_PROGRAM");
            widget = (LoyaltyWidget) extras.getSerializable("PARAM_WIDGET");
            coupon = (LoyaltyCoupon) extras.getSerializable("PARAM_COUPON");
            final LoyaltyCouponFragment couponFragment = LoyaltyCouponFragment.newInstance(program, widget, coupon);
            // On recreation the fragment manager restores its own fragments, so adding here again
            // would stack a second coupon fragment; only the flag is rebuilt.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, couponFragment).commit();
            } else {
                redeemShown = getSupportFragmentManager().getBackStackEntryCount() > 0;
            }
            // Registered after the flag is set, so later pushes and pops keep it in step.
            getSupportFragmentManager().addOnBackStackChangedListener(this);
        }
    }

    public void showRedeemScreen() {
        // Flips back to the coupon when the redeem side is already showing
        if (redeemShown) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Set at once instead of waiting for the back-stack callback, which only fires after
            // the commit has run.
            redeemShown = true;
            // The first animation pair covers the push and the second pair covers the reverse pop;
            // addToBackStack lets popBackStack or the back key undo this replace.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.flip_right_in, R.anim.flip_right_out, R.anim.flip_left_in, R.anim.flip_left_out).replace(R.id.fragment_container, LoyaltyCouponRedeemFragment.newInstance(program, widget, coupon)).addToBackStack(null).commit();
        }
    }
}
