// Stand-in for the PayCards recognizer's intent factory (cards.pay:paycardsrecognizer, which Maven
// Central does not serve). The intent names the library's scan activity; with the library absent
// no app declares it, so starting the intent finds no activity.
package cards.pay.paycardsrecognizer.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class ScanCardIntent {

    /** Extra holding the scanned {@link Card} in a RESULT_OK result. */
    public static final String RESULT_PAYCARDS_CARD = "RESULT_PAYCARDS_CARD";

    static final String SCAN_ACTIVITY = "cards.pay.paycardsrecognizer.sdk.ui.ScanCardActivity";

    private ScanCardIntent() {
    }

    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Intent build() {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), SCAN_ACTIVITY));
            return intent;
        }
    }
}
