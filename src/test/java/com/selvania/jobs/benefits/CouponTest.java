/*
 * Opens the welcome coupon a new Fjord Foods member gets, checks its card and details, and redeems
 * it. openWelcomeCoupon finds the coupon row on the program page. It then starts CouponActivity
 * from the intent MainActivity tried to launch and registers the controller so closeScreens tears
 * it down. The redeem tests go through next and confirm, then check the backend's coupon record
 * and what the app shows.
 */
package com.selvania.jobs.benefits;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.selvania.features.benefit.coupon.CouponActivity;
import com.selvania.features.benefit.coupon.CouponDetailsFragment;
import com.selvania.features.benefit.coupon.RedeemCouponConfirmationFragment;
import com.selvania.features.benefit.coupon.RedeemCouponResult;
import com.selvania.features.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An issued coupon: opening it from the program, its details, redeeming it. */
@Config(qualifiers = "w360dp-h3000dp")
public class CouponTest extends BenefitScreens {

    /** The welcome coupon of a new Fjord Foods member, opened from the program page. */
    private CouponActivity openWelcomeCoupon(MainActivity main, Fragment detail) {
        // The row is the parent of the "30 days left" text. click idles 600 ms first so the
        // debounced row takes the click.
        waitFor(() -> texts(detail.getView()).contains("30 days left"));
        click((View) withText(detail.getView(), "30 days left").getParent());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started activities, so the test builds the coupon screen from
        // the recorded intent. Adding it to opened lets the shared @After destroy it.
        ActivityController<CouponActivity> controller = Robolectric.buildActivity(CouponActivity.class, intent);
        opened.add(controller);
        CouponActivity coupon = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return coupon;
    }

    @Test
    public void anIssuedCouponOpensWithItsProgramValidityAndDetails() {
        member("fjordfoods");
        MainActivity main = openLoyaltyTab();
        CouponActivity coupon = openWelcomeCoupon(main, openProgram(main, "Fjord Foods Club"));
        View card = currentScreen(coupon).getView();
        assertTrue(texts(card).toString(), texts(card).containsAll(List.of("Fjord Foods Club", "30 days left")));

        click(card.findViewById(R.id.iv_details));
        assertTrue(currentScreen(coupon) instanceof CouponDetailsFragment);
        // The details page shows value and validity in Danish. The card showed "30 days left", and
        // here the same validity reads as 30 days.
        assertTrue(texts(currentScreen(coupon).getView()).containsAll(List.of("Værdi", "50 kr.", "Gyldighed", "30 dage")));

        click(coupon.findViewById(R.id.iv_back));
        assertTrue(coupon.isFinishing());
    }

    @Test
    public void confirmingRedeemsTheCouponAndTheProgramReloads() {
        Store.User user = member("fjordfoods");
        MainActivity main = openLoyaltyTab();
        Fragment detail = openProgram(main, "Fjord Foods Club");
        CouponActivity coupon = openWelcomeCoupon(main, detail);

        // Next leads to the confirmation page, and its confirm button sends the redeem request.
        click(currentScreen(coupon).getView().findViewById(R.id.iv_next));
        assertTrue(currentScreen(coupon) instanceof RedeemCouponConfirmationFragment);
        assertTrue(texts(currentScreen(coupon).getView()).contains("Redeem coupon"));
        click(currentScreen(coupon).getView().findViewById(R.id.btn_confirm));

        waitFor(() -> currentScreen(coupon) instanceof RedeemCouponResult);
        // The first coupon of the membership stored under id 1 is the record the redeem must flip.
        // The refusal test below sets this same record beforehand.
        Store.Coupon issued = backend.store().membership(user.userId, 1).coupons.get(0);
        waitFor(() -> issued.redeemed);
        View title = currentScreen(coupon).getView().findViewById(R.id.tv_title);
        // Each check advances the main looper by 500 ms so the title's fade-in runs. The wait ends
        // once alpha is exactly 1.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return title.getAlpha() == 1f;
        });
        assertEquals("Coupon redeemed", ((android.widget.TextView) title).getText().toString());
        // the program page behind drops the used coupon
        waitFor(() -> !texts(detail.getView()).contains("30 days left"));
    }

    @Test
    public void aCouponTheServerRefusesShowsAnError() {
        Store.User user = member("fjordfoods");
        MainActivity main = openLoyaltyTab();
        CouponActivity coupon = openWelcomeCoupon(main, openProgram(main, "Fjord Foods Club"));
        // used at the till in the meantime
        backend.store().membership(user.userId, 1).coupons.get(0).redeemed = true;

        click(currentScreen(coupon).getView().findViewById(R.id.iv_next));
        click(currentScreen(coupon).getView().findViewById(R.id.btn_confirm));

        // The backend rejects a coupon already marked redeemed, and the app answers with its
        // generic error toast.
        waitFor(() -> coupon.getString(R.string.error_generic).equals(ShadowToast.getTextOfLatestToast()));
    }
}
