package com.selvania.cardscanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

/**
 * Activity with no UI of its own: it launches card.io, copies the scan into CardFormState and
 * finishes.
 */
@Keep
public class CardScannerActivity extends Activity
{
    private static final int SCAN_FOR_PAYMENT_REQUEST_CODE = 1001;

    // Scan result codes
    public static final int SCAN_SUCCESSFUL = 0;
    public static final int SCAN_CANCELLED = 1;

    public static final String EXTRA_GUIDE_COLOR = "com.selvania.cardscanner.guideColor";
    public static final String EXTRA_INSTRUCTIONS = "com.selvania.cardscanner.instructions";
    public static final String EXTRA_SCAN_OVERLAY_LAYOUT_ID = "com.selvania.cardscanner.overlayId";


    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode,
                                    final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SCAN_FOR_PAYMENT_REQUEST_CODE) {

            // These result codes are specific to this activity. SCAN_SUCCESSFUL is 0, the same
            // value as Activity.RESULT_CANCELED, so callers must compare against these constants,
            // not RESULT_OK.
            int result = SCAN_SUCCESSFUL;

            // Has the user even scanned a credit card? It's a valid scenario the user cancels the scanning.
            boolean contentFetched = (data != null)
                    && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT);

            if (contentFetched) {

                // Scanned credit card contents
                final CreditCard scannedCard = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                final CardFormState form = CardFormState.getInstance();
                // Expiry month and year are stored as start and end, which CardFrameFragment reads
                // back as expiry fields.
                form.setText(scannedCard.cardNumber);
                form.setStart(scannedCard.expiryMonth);
                form.setEnd(scannedCard.expiryYear);
            }
            else
            {
                result = SCAN_CANCELLED;
            }

            // Deliver the card scanning result
            setResult(result);
        }

        // finish runs for any request code, so this activity never outlives a single scan.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent scanIntent = new Intent(this, CardIOActivity.class)
                // Remove the card.io logo
                .putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true)
                // The intent sender is not PayPal
                .putExtra(CardIOActivity.EXTRA_USE_PAYPAL_ACTIONBAR_ICON, false)
                // It's important we capture expiry date since we'll prefill the web form with it
                .putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true)
                // support force expiry date to-be-present
                .putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true)
                // Disable manual entry
                .putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true)
                // Make sure we disable the confirmation view
                .putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true);

        // Configure card scanner UI
        Bundle args = getIntent().getExtras();
        // Only keys that are present are forwarded; card.io keeps its defaults for the rest.
        if (args != null)
        {
            if (args.containsKey(EXTRA_GUIDE_COLOR))
            {
                scanIntent.putExtra(CardIOActivity.EXTRA_GUIDE_COLOR, args.getInt(EXTRA_GUIDE_COLOR));
            }

            if (args.containsKey(EXTRA_INSTRUCTIONS))
            {
                scanIntent.putExtra(CardIOActivity.EXTRA_SCAN_INSTRUCTIONS, args.getString(EXTRA_INSTRUCTIONS));
            }

            if (args.containsKey(EXTRA_SCAN_OVERLAY_LAYOUT_ID))
            {
                scanIntent.putExtra(CardIOActivity.EXTRA_SCAN_OVERLAY_LAYOUT_ID, args.getInt(EXTRA_SCAN_OVERLAY_LAYOUT_ID));
            }
        }

        // Scan credit card
        if (savedInstanceState == null)
        {
            startActivityForResult(scanIntent, SCAN_FOR_PAYMENT_REQUEST_CODE);
        }
    }
}
