/*
 * Checks the gift-card coupon of a loyalty program: its progress widget, redeeming the coupon from
 * its own screen, and a redeem refused by the backend. Each test seeds a member with a card,
 * subscription and receipt, opens the program, and drives the coupon screen.
 */
package com.selvania.jobs.loyalty;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.selvania.FullscreenActivity;
import com.selvania.loyalty.activity.LoyaltyCouponActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import dk.kvittering.R;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoyaltyCouponTest extends LoyaltyTestBase {

    /** A Nordic Sport member who has spent 1200 kr.: one gift card and 200 towards the next. */
    private static FullscreenActivity giftCardProgram(Store.User user) {
        // The card is added before subscribing, so the receipt's purchase can count towards the
        // program.
        backend.addCard(user.userId, "4571000000000008", 12, 2030);
        backend.subscribe(user.userId, "nordicsport");
        backend.addReceipt(user.userId, "m-1005", null, new Store.Line("Løbesko", 1, 1200, 25));
        return openProgram("Nordic Sport Members");
    }

    /** Opens the first coupon of the coupon widget and turns it to its redeem side. */
    private static LoyaltyCouponActivity openCouponAndStartRedeem(FullscreenActivity program) {
        ((ViewGroup) widgetWith(program, R.id.coupon_container)).getChildAt(0).performClick();
        LoyaltyCouponActivity coupon = next(program, LoyaltyCouponActivity.class);
        assertTrue(texts(coupon.findViewById(R.id.fragment_container)).contains("Gavekort"));
        coupon.findViewById(R.id.button_redeem).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A second press, after the looper has drained the first, leads to the dialog whose
        // positive button is pressed next.
        coupon.findViewById(R.id.button_redeem).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        return coupon;
    }

    @Test
    public void redeemAGiftCardAndSeeTheProgressReloaded() {
        Store.User user = logIn();
        FullscreenActivity program = giftCardProgram(user);
        List<List<String>> widgets = widgets(program);
        assertEquals(List.of("Gavekort", "Et gavekort for hver 1000 kr.", "200", "/1000"), widgets.get(0));
        assertEquals("Gavekort", widgets.get(1).get(0));

        LoyaltyCouponActivity coupon = openCouponAndStartRedeem(program);
        waitFor(coupon::isFinishing);
        // A successful redeem finishes the coupon screen with result code 565, and the store marks
        // the coupon redeemed.
        assertEquals(565, shadowOf(coupon).getResultCode());
        assertTrue(backend.store().membership(user.userId, 3).coupons.get(0).redeemed);

        returnResult(program, coupon);
        // Handing the result back reloads the program. Its only coupon is now redeemed, so the
        // coupon container empties.
        waitFor(() -> ((ViewGroup) widgetWith(program, R.id.coupon_container)).getChildCount() == 0);
    }

    @Test
    public void aCouponRedeemedElsewhereShowsAnErrorAndStays() {
        Store.User user = logIn();
        FullscreenActivity program = giftCardProgram(user);
        // The coupon is marked redeemed in the store after the program has shown it, so the app's
        // redeem request is refused.
        backend.store().membership(user.userId, 3).coupons.get(0).redeemed = true;

        LoyaltyCouponActivity coupon = openCouponAndStartRedeem(program);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(coupon.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
        // On a refused redeem, the generic error toast shows and the coupon screen stays open.
        assertFalse(coupon.isFinishing());
    }
}
