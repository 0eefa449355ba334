package focus;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard for a field when it gains focus and hides it when the field loses
 * focus.
 */
public class FocusChangeListenerHelper implements View.OnFocusChangeListener {

    private final InputMethodManager inputMethodManager;

    public FocusChangeListenerHelper(Context context) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (inputMethodManager == null) {
            return;
        }
        if (hasFocus) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
